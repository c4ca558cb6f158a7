/*
 * Shows one main menu, received as the "mainmenu" Serializable extra. The toolbar shows the menu's
 * name, and the menu's structure picks the one content fragment. Up finishes the activity rather
 * than navigating to a parent screen.
 */
package com.example.thiyo.learningphysis.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.example.thiyo.learningphysis.Model.MainMenu;
import com.example.thiyo.learningphysis.faragment.DropDown;
import com.example.thiyo.learningphysis.faragment.SubMenu;
import com.example.thiyo.learningphysis.utility.FragmentUtility;

import learn.physics.sinhala.R;

/**
 * Shows one main menu: its sub-menu list for structure "str3", else its drop-down sections.
 */
public class MainMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        initLoader();
        initToolbar(true);
        enableUpButton();
        // The cast assumes the extra is a MainMenu. If the extra is missing, menu is null and
        // getName below throws.
        MainMenu menu = (MainMenu) getIntent().getSerializableExtra("mainmenu");
        setToolbarTitle(menu.getName());
        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // Calling equals on the literal means a null structure simply selects DropDown.
            // SubMenu gets the document path, for example id "abc" gives "MainMenu/abc".
            FragmentUtility.getInstance().invokeFragmen("str3".equals(menu.getStructure())
                            ? SubMenu.newInstance("MainMenu/" + menu.getId(), menu) : DropDown.newInstance(menu),
                    getSupportFragmentManager(), R.id.frlMainFragmentLoader);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
