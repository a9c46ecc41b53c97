/*
 * One process-wide flag, false until some code sets it.
 */
package com.weldatra.paysdk.bean;

/**
 * 支付流程标记
 */
public class FlagControl {
    public static boolean flag;
}
