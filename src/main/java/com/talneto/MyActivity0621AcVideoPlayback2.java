package com.talneto;

/**
 * Player for the recordings named "..._new..." (the newer file form). The stand-in player opens both
 * forms the same way, so it plays them as MyActivity0621AcVideoPlayback does.
 */
public class MyActivity0621AcVideoPlayback2 extends MyActivity0621AcVideoPlayback {
}
