// Stand-in for the camera SDK's demo-device details (only held by the app's demo entity).
package com.Player.Source;

import java.io.Serializable;

public class TDemoDevInfo implements Serializable {
}
