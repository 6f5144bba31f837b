package com.m3m.bean;

/**
 * A unit type (such as 3 BHK) of a property.
 */
public class Bhk {
}
