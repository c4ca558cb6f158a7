// Stand-in for iammert's ExpandableLayout: a vertical LinearLayout of sections. Each section shows
// a parent row inflated from the parentLayout attribute; tapping the row expands the section,
// showing a childLayout row for each child the section holds at that moment, or collapses it.
// A Renderer fills the rows.
package iammert.com.expandablelib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpandableLayout extends LinearLayout {

    public interface Renderer<P, C> {
        void renderParent(View view, P parent, boolean isExpanded, int parentPosition);

        void renderChild(View view, C child, int parentPosition, int childPosition);
    }

    private final int parentLayout;
    private final int childLayout;
    private final List<SectionViews> sections = new ArrayList<>();
    private Renderer<Object, Object> renderer;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        parentLayout = a.getResourceId(R.styleable.ExpandableLayout_parentLayout, 0);
        childLayout = a.getResourceId(R.styleable.ExpandableLayout_childLayout, 0);
        a.recycle();
    }

    @SuppressWarnings("unchecked")
    public <P, C> void setRenderer(Renderer<P, C> renderer) {
        this.renderer = (Renderer<Object, Object>) (Renderer<?, ?>) renderer;
    }

    @SuppressWarnings("unchecked")
    public <P, C> void addSection(Section<P, C> section) {
        SectionViews views = new SectionViews((Section<Object, Object>) (Section<?, ?>) section);
        sections.add(views);
        addView(views.container);
        renderer.renderParent(views.parentView, section.parent, false, sections.size() - 1);
    }

    /** Removes the sections as well as their views. */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        sections.clear();
    }

    /** One section on screen: a vertical box holding the parent row, then the child rows. */
    private final class SectionViews {
        final Section<Object, Object> section;
        final LinearLayout container;
        final View parentView;
        boolean expanded;

        SectionViews(Section<Object, Object> section) {
            this.section = section;
            container = new LinearLayout(getContext());
            container.setOrientation(VERTICAL);
            parentView = LayoutInflater.from(getContext()).inflate(parentLayout, container, false);
            parentView.setOnClickListener(v -> toggle());
            container.addView(parentView);
        }

        void toggle() {
            int position = sections.indexOf(this);
            container.removeViews(1, container.getChildCount() - 1);
            expanded = !expanded;
            if (expanded) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int i = 0; i < section.children.size(); i++) {
                    View childView = inflater.inflate(childLayout, container, false);
                    renderer.renderChild(childView, section.children.get(i), position, i);
                    container.addView(childView);
                }
            }
            renderer.renderParent(parentView, section.parent, expanded, position);
        }
    }
}
