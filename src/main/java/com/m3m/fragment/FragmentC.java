package com.m3m.fragment;

/**
 * The other fragment FragmentA opens in DemoActivity; like FragmentB, it shows its class name.
 */
public class FragmentC extends FragmentB {
}
