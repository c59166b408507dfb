// Stands in for the unserved RxJava runtime-permission library: the answer for one permission.
package lib.permission.rx;

public class PermissionResult {
	public final String name;
	public final boolean granted;
	/** Denied, and the system would show a rationale before asking again. */
	public final boolean shouldShowRationale;

	public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
		this.name = name;
		this.granted = granted;
		this.shouldShowRationale = shouldShowRationale;
	}
}
