/*
 * Supplies the one navigation action from the wiki screen to the settings screen; it carries no
 * arguments, only its action id.
 */
package com.zalrelio.fruit_trees.ui.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalrelio.fruit_trees.R;

public class WikiFragmentDirections {
    private WikiFragmentDirections() {
    }

    public static NavDirections actionWikiFragmentToSettingsFragment() {
        return new ActionOnlyNavDirections(R.id.action_WikiFragment_to_SettingsFragment);
    }
}
