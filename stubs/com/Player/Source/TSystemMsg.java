// Stand-in for the camera SDK's pushed system message: a id, b time, c title, d text.
package com.Player.Source;

import java.io.Serializable;

public class TSystemMsg implements Serializable {
	public String a;
	public String b;
	public String c;
	public String d;
}
