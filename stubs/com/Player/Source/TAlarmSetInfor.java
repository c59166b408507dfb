// Stand-in for the camera SDK's alarm-recording settings (only declared by the app).
package com.Player.Source;

import java.io.Serializable;

public class TAlarmSetInfor implements Serializable {
}
