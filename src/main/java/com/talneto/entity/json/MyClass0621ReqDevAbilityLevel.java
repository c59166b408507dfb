package com.talneto.entity.json;

/**
 * Asks a device for its abilities (Operation 109); the answer is MyClass0621DevAbilityLevel.
 */
public class MyClass0621ReqDevAbilityLevel extends MyClass0621DevCommand {
}
