// Stand-in for iammert's ExpandableLayout Section: one parent item and its children. The layout
// reads the children each time the section expands, so they may be filled in after addSection.
package iammert.com.expandablelib;

import java.util.ArrayList;
import java.util.List;

public class Section<P, C> {

    public P parent;
    public List<C> children = new ArrayList<>();
}
