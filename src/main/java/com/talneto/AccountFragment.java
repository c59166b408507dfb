/*
 * Inflates the account page, fills in the signed-in user's name from App and sends the
 * change-password button's click to AcModifyPassword.
 */
package com.talneto;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talneto.entity.UserInfo;
import com.hyundai.cctv.R;

/**
 * The tabbed main screen's account page: shows the signed-in user and opens the password change.
 */
public class AccountFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account, container, false);
		// The application context is cast to App to read the shared user. Before sign-in or after
		// App.reset the user is null, and the name view keeps its layout text.
		UserInfo user = ((App) getActivity().getApplicationContext()).getUserInfo();
		if (user != null) {
			((TextView) view.findViewById(R.id.showName)).setText(user.getUsername());
		}
		view.findViewById(R.id.btn_change_pwd).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), AcModifyPassword.class));
	}
}
