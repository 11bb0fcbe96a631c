package com.lanlaria.mixsdk.bean;

/**
 * The role data a game submits; this channel takes none of it.
 */
public class UserExtraData {
}
