// Stands in for the unserved sliding-menu library's interface of a sliding activity.
package com.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.slidingmenu.lib.SlidingMenu;

/** What a sliding activity offers: the menu behind its content. */
public interface SlidingActivityBase {
	/** Sets the view behind the content. */
	void setBehindContentView(View v, LayoutParams params);

	void setBehindContentView(View v);

	/** Sets the layout behind the content. */
	void setBehindContentView(int id);

	SlidingMenu getSlidingMenu();

	void toggle();

	void showContent();

	void showMenu();

	void showSecondaryMenu();

	/** Whether the action bar slides with the content. */
	void setSlidingActionBarEnabled(boolean enabled);
}
