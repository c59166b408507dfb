// Stands in for the unserved sliding-menu library's interface of a sliding activity.
package com.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.slidingmenu.lib.SlidingMenu;

/** What a sliding activity offers: the menu behind its content. */
public interface SlidingActivityBase {
	/** Sets the view behind the content. */
	void o(View v, LayoutParams params);

	void setBehindContentView(View v);

	/** Sets the layout behind the content. */
	void s(int id);

	SlidingMenu n();

	void toggle();

	/** Shows the content. */
	void t();

	/** Shows the menu. */
	void h();

	/** Shows the secondary menu. */
	void l();

	/** Whether the action bar slides with the content. */
	void q(boolean b);
}
