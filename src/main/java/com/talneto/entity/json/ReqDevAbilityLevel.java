package com.talneto.entity.json;

/**
 * Asks a device for its abilities (Operation 109); the answer is DevAbilityLevel.
 */
public class ReqDevAbilityLevel extends DevCommand {
}
