/*
 * Maps integer status codes to localized strings taken from the app's resources. The constants
 * fall into two blocks, 0x00 to 0x0f and 0x65 to 0x81. getErrorMessage(code, context) picks a
 * string resource through a switch. Any code without a case falls back to the note_login_again
 * text.
 */
package com.talneto.entity;

import android.content.Context;

import com.hyundai.cctv.R;

/**
 * Has only static members, so it needs no instance; callers compare raw ints against these
 * constants.
 */
public class ErrorCodes {
    public static final int NO_ERROR = 0;
    /**
     * ERROR_1, ERROR_3 and ERROR_9 through ERROR_15 have no case in getErrorMessage, so they get
     * the fallback text.
     */
    public static final int ERROR_1 = 0x01;
    public static final int CONNECT_FAIL = 0x02;
    public static final int ERROR_3 = 0x03;
    public static final int ALLOC_RES_FAIL = 0x04;
    public static final int INNER_OP_FAIL = 0x05;
    public static final int EXEC_ORDER_CALL_FAIL = 0x06;
    public static final int EXEC_ORDER_RET_FAIL = 0x07;
    public static final int FILE_NONENTITY = 0x08;
    public static final int ERROR_9 = 0x09;
    public static final int ERROR_10 = 0x0a;
    public static final int ERROR_11 = 0x0b;
    public static final int ERROR_12 = 0x0c;
    public static final int ERROR_13 = 0x0d;

    public static final int ERROR_14 = 0x0e;
    public static final int ERROR_15 = 0x0f;

    /**
     * The second block starts at 0x65, so 0x10 to 0x64 are left undefined here; any such value
     * also gets the fallback.
     */
    public static final int USERID_ERROR = 0x65;
    public static final int USERPWD_ERROR = 0x66;
    public static final int USER_PWD_ERROR = 0x67;
    public static final int CONNECTING = 0x68;
    public static final int CONNECTED = 0x69;
    public static final int PLAY_FAIL = 0x6a;
    public static final int NO_CONNECT_CAMERA = 0x6b;
    public static final int PLAYING = 0x6c;
    public static final int NO_PLAY = 0x6d;
    public static final int NONSUP_VENDOR = 0x6e;
    public static final int REJECT_ACCESS = 0x6f;
    public static final int CAMERA_OFFLINE = 0x70;
    public static final int ACCOUNT_LOGINED = 0x71;
    public static final int ACCOUNT_NO_ACTIVE = 0x72;
    public static final int CONNECTING_AGAIN = 0x73;
    public static final int ACCOUNT_DEBT_STOP = 0x74;

    /**
     * ERROR_117 to ERROR_129 each hold the decimal value in their name (0x75 is 117). Like the
     * other numbered codes, they fall to the default branch.
     */
    public static final int ERROR_117 = 0x75;
    public static final int ERROR_118 = 0x76;
    public static final int ERROR_119 = 0x77;
    public static final int ERROR_120 = 0x78;
    public static final int ERROR_121 = 0x79;
    public static final int ERROR_122 = 0x7a;
    public static final int ERROR_123 = 0x7b;
    public static final int ERROR_124 = 0x7c;
    public static final int ERROR_125 = 0x7d;
    public static final int ERROR_126 = 0x7e;
    public static final int ERROR_127 = 0x7f;
    public static final int ERROR_128 = 0x80;
    public static final int ERROR_129 = 0x81;

    /**
     * The context must be non-null, because the fallback string is fetched before the switch runs.
     */
    public static String getErrorMessage(int dwCode, Context context) {
        // Fallback for every code without a case. For example, getErrorMessage(0x09, ctx) returns
        // the note_login_again text because no case matches 9.
        String errorString = context.getString(R.string.note_login_again);

        switch (dwCode) {
            // NO_ERROR maps to the LOGIN_OK string, so success also yields a message rather than
            // null.
            case NO_ERROR:
                errorString = context
                        .getString(R.string.LOGIN_OK);
                break;
            // Each case replaces the fallback with its own resource and breaks, so no case falls
            // through to the next.
            case CONNECT_FAIL:
                errorString = context.getString(R.string.NPC_D_MPI_MON_ERROR_CONNECT_FAIL);
                break;
            case ALLOC_RES_FAIL:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_ALLOC_RES_FAIL);
                break;
            case INNER_OP_FAIL:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_INNER_OP_FAIL);
                break;
            case EXEC_ORDER_CALL_FAIL:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
                break;
            case EXEC_ORDER_RET_FAIL:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_RET_FAIL);
                break;
            case FILE_NONENTITY:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_FILE_NONENTITY);
                break;
            case USERID_ERROR:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_USERID_ERROR);
                break;
            case USERPWD_ERROR:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_USERPWD_ERROR);
                break;
            case USER_PWD_ERROR:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR);
                break;
            case CONNECTING:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_CONNECTING);
                break;
            case CONNECTED:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_CONNECTED);
                break;
            case PLAY_FAIL:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_PLAY_FAIL);
                break;
            case NO_CONNECT_CAMERA:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_NO_CONNECT_CAMERA);
                break;
            case PLAYING:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_PLAYING);
                break;
            case NO_PLAY:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_NO_PLAY);
                break;
            case NONSUP_VENDOR:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_NONSUP_VENDOR);
                break;
            case REJECT_ACCESS:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
                break;
            case CAMERA_OFFLINE:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_CAMERA_OFFLINE);
                break;
            case ACCOUNT_LOGINED:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_ACCOUNT_LOGINED);
                break;
            case ACCOUNT_NO_ACTIVE:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_ACCOUNT_NO_ACTIVE);
                break;
            // CONNECTING_AGAIN (0x73) reuses the CONNECTING resource, so the two codes show
            // identical text.
            case CONNECTING_AGAIN:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_CONNECTING);
                break;
            // ACCOUNT_DEBT_STOP (0x74) is the highest code with its own case; every code above it
            // falls to default.
            case ACCOUNT_DEBT_STOP:
                errorString = context
                        .getString(R.string.NPC_D_MPI_MON_ERROR_ACCOUNT_DEBT_STOP);
                break;

            // Leaves errorString at the fallback, so every path returns a resource string.
            default:

                break;
        }
        return errorString;
    }
}
