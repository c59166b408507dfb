package com.talneto;

/**
 * Player for the recordings named "..._new..." (the newer file form). The stand-in player opens both
 * forms the same way, so it plays them as AcVideoPlayback does.
 */
public class AcVideoPlayback2 extends AcVideoPlayback {
}
