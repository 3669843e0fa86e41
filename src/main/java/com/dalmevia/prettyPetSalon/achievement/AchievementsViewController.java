/*
 * Builds its screen in viewDidLoad as a vertical column holding a title text and a back button,
 * added to the controller's view. titleStr is read only then, so it must be set before the view
 * loads.
 */
package com.dalmevia.prettyPetSalon.achievement;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.velvovan.iPhoneToAndroid.UIViewController;

/**
 * The achievements screen, presented modally: its title (titleStr) and a back button that
 * dismisses it.
 */
public class AchievementsViewController extends UIViewController {

	public String titleStr;

	@Override
	public void viewDidLoad() {
		super.viewDidLoad();
		LinearLayout column = new LinearLayout(sharedActivity);
		column.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(sharedActivity);
		title.setText(titleStr);
		column.addView(title);
		Button back = new Button(sharedActivity);
		back.setText(GameConstant.LOCALIZED_STRING("BUTTON_BACK", "Back"));
		// Back closes the modal with animation and does nothing else.
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissModalViewControllerAnimated(true);
			}
		});
		column.addView(back);
		view.addView(column);
	}
}
