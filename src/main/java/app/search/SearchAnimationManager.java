/*
 * Holds listener sets and animator references for a search bar's show and hide animations, plus a
 * flag for turning them on and off.
 */
package app.search;

import android.animation.Animator;
import android.view.View;

import com.google.android.material.search.SearchBar;

import java.util.LinkedHashSet;
import java.util.Set;

public class SearchAnimationManager {
  public final Set showListeners = new LinkedHashSet<>();
  public final Set hideListeners = new LinkedHashSet<>();
  public final Set stateListeners = new LinkedHashSet<>();
  public Animator currentShowAnimator;
  public Animator currentHideAnimator;
  public boolean animationsEnabled = true;
  public Animator runningAnimator = null;

  public void setAnimationsEnabled(boolean enabled) {
      this.animationsEnabled = enabled;
  }

  /**
   * Ending rather than cancelling jumps each stored animator to its final values and fires its end
   * callbacks. After that, the search bar's center view, if there is one, is made fully
   * transparent.
   */
  public void resetAnimations(SearchBar searchBar) {
      if (currentShowAnimator != null) {
          currentShowAnimator.end();
      }
      if (currentHideAnimator != null) {
          currentHideAnimator.end();
      }
      View centerView = searchBar.getCenterView();
      if (centerView != null) {
          centerView.setAlpha(0f);
      }
  }
}
