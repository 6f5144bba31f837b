package com.m3m.bean;

/**
 * A unit type (such as 3 BHK) of a property. Nothing reads its fields.
 */
public class Bhk {
}
