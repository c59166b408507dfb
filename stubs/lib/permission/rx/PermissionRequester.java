// Stands in for the unserved RxJava runtime-permission library: asks for permissions, answers as streams.
package lib.permission.rx;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * Granted permissions are answered at once; the others are asked for through a headless fragment
 * (tag {@link #TAG}) added to the activity, and answered from its onRequestPermissionsResult.
 */
public class PermissionRequester {
	public static final String TAG = "PermissionRequester";
	public static final int REQUEST_CODE = 42;
	private final Activity activity;

	public PermissionRequester(Activity activity) {
		this.activity = activity;
	}

	/** One result per permission, in the order given. */
	public Observable<PermissionResult> request(String... permissions) {
		List<Observable<PermissionResult>> results = new ArrayList<>();
		List<String> missing = new ArrayList<>();
		RequestFragment fragment = null;
		for (String name : permissions) {
			if (activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
				results.add(Observable.just(new PermissionResult(name, true, false)));
				continue;
			}
			if (fragment == null)
				fragment = fragment();
			AsyncSubject<PermissionResult> subject = fragment.pending.get(name);
			if (subject == null) {
				subject = AsyncSubject.create();
				fragment.pending.put(name, subject);
				missing.add(name);
			}
			results.add(subject);
		}
		Observable<PermissionResult> all = Observable.concat(results);
		if (missing.isEmpty())
			return all;
		final RequestFragment asker = fragment;
		final String[] ask = missing.toArray(new String[0]);
		// asks once the caller subscribes, so that no answer comes before anyone listens
		return all.doOnSubscribe(d -> asker.requestPermissions(ask, REQUEST_CODE));
	}

	/** True only when every permission is granted. */
	public Observable<Boolean> requestAll(String... permissions) {
		return request(permissions).all(result -> result.granted).toObservable();
	}

	private RequestFragment fragment() {
		FragmentManager fm = activity.getFragmentManager();
		RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new RequestFragment();
			fm.beginTransaction().add(fragment, TAG).commitNow();
		}
		return fragment;
	}

	/** The headless fragment that asks and hears the answers. */
	public static class RequestFragment extends Fragment {
		final Map<String, AsyncSubject<PermissionResult>> pending = new HashMap<>();

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			if (requestCode != REQUEST_CODE)
				return;
			for (int i = 0; i < permissions.length; i++) {
				AsyncSubject<PermissionResult> subject = pending.remove(permissions[i]);
				if (subject == null)
					continue;
				boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
				subject.onNext(new PermissionResult(permissions[i], granted,
						!granted && shouldShowRequestPermissionRationale(permissions[i])));
				subject.onComplete();
			}
		}
	}
}
