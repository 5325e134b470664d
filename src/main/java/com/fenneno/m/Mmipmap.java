package com.fenneno.m;

public class Mmipmap {
}
