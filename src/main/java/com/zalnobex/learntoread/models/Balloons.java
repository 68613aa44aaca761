/*
 * Groups balloons for the balloon game; every behaviour comes from BaseItems.
 */
package com.zalnobex.learntoread.models;

public class Balloons extends BaseItems {
}
