/*
 * Binds the postal fragment's progress bar and result list to views found under source; reset
 * clears both. findRequiredView fails when an id is absent, and the quoted field name is used in
 * that error.
 */
package kz.lanlenex.kazpost.app.others;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import kz.lanlenex.kazpost.app.R;

public class PostalFragment$$ViewInjector {
  public static void inject(Finder finder, final kz.lanlenex.kazpost.app.others.PostalFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_bar, "field 'progressBar'");
    target.progressBar = (SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.postal_list, "field 'listView'");
    target.listView = (ListView) view;
  }

  /**
   * Nulls both bound views so the target stops referencing them.
   */
  public static void reset(kz.lanlenex.kazpost.app.others.PostalFragment target) {
    target.progressBar = null;
    target.listView = null;
  }
}
