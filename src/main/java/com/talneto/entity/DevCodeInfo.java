/*
 * A serializable record of one channel's encoding setup, split into an M_ set and an S_ set of
 * audio and video fields. toString writes every field by name.
 */
package com.talneto.entity;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Encoding settings for one channel. The fields come in two matching sets, M_ and S_, with the
 * same members.
 */
public class DevCodeInfo implements Serializable {
	/**
	 * Channel and Chan_Num are separate ints; the class neither relates nor checks them.
	 */
	public int Channel;
	public int Chan_Num;
	public boolean M_Audio_Enable;
	public int M_Video_CodecId;
	/**
	 * Can be null. Arrays.toString then prints "null" instead of throwing.
	 */
	public int[] M_Resolution_List;
	public int M_Video_BitRateControl;
	public int M_Video_BitRate;
	public int M_Video_FrameRate;
	public int M_Video_GOP;
	public int M_Video_Quality;
	/**
	 * M_Video_Resolution sits inside the M_ set, while its S_ match is declared at the end.
	 */
	public int M_Video_Resolution;
	public int M_Audio_CodecId;
	public int M_Audio_BitRate;
	public int M_Audio_SampleRate;

	public boolean S_Audio_Enable;
	public int S_Video_CodecId;
	/**
	 * May also be null, and toString handles it the same way through Arrays.toString.
	 */
	public int[] S_Resolution_List;
	public int S_Video_BitRateControl;
	public int S_Video_BitRate;
	public int S_Video_FrameRate;
	public int S_Video_GOP;
	public int S_Video_Quality;
	public int S_Audio_CodecId;
	public int S_Audio_BitRate;
	public int S_Audio_SampleRate;

	/**
	 * Belongs to the S_ set even though it is declared apart from it. toString prints it last.
	 */
	public int S_Video_Resolution;
	/**
	 * Lists every field by hand, so a new field must be added here as well.
	 */
	@Override
	public String toString() {
		// Fields appear in declaration order. A fresh object prints ints as 0, booleans as false
		// and both lists as null, e.g. DevCodeInfo [Channel=0, Chan_Num=0, M_Audio_Enable=false,
		// ...].
		return "DevCodeInfo [Channel=" + Channel + ", Chan_Num=" + Chan_Num
				+ ", M_Audio_Enable=" + M_Audio_Enable + ", M_Video_CodecId="
				+ M_Video_CodecId + ", M_Resolution_List="
				+ Arrays.toString(M_Resolution_List)
				+ ", M_Video_BitRateControl=" + M_Video_BitRateControl
				+ ", M_Video_BitRate=" + M_Video_BitRate
				+ ", M_Video_FrameRate=" + M_Video_FrameRate
				+ ", M_Video_GOP=" + M_Video_GOP + ", M_Video_Quality="
				+ M_Video_Quality + ", M_Video_Resolution="
				+ M_Video_Resolution + ", M_Audio_CodecId=" + M_Audio_CodecId
				+ ", M_Audio_BitRate=" + M_Audio_BitRate
				+ ", M_Audio_SampleRate=" + M_Audio_SampleRate
				+ ", S_Audio_Enable=" + S_Audio_Enable + ", S_Video_CodecId="
				+ S_Video_CodecId + ", S_Resolution_List="
				+ Arrays.toString(S_Resolution_List)
				+ ", S_Video_BitRateControl=" + S_Video_BitRateControl
				+ ", S_Video_BitRate=" + S_Video_BitRate
				+ ", S_Video_FrameRate=" + S_Video_FrameRate
				+ ", S_Video_GOP=" + S_Video_GOP + ", S_Video_Quality="
				+ S_Video_Quality + ", S_Audio_CodecId=" + S_Audio_CodecId
				+ ", S_Audio_BitRate=" + S_Audio_BitRate
				+ ", S_Audio_SampleRate=" + S_Audio_SampleRate
				+ ", S_Video_Resolution=" + S_Video_Resolution + "]";
	}

}
