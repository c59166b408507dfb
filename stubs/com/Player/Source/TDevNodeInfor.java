// Stand-in for the camera SDK's device-node details (only declared by the app).
package com.Player.Source;

import java.io.Serializable;

public class TDevNodeInfor implements Serializable {
}
