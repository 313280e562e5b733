package com.ixvevio.jfsq;

/**
 * In-app browser for the pages UserMain opens with openwebmain and callopenwebtwo; same as webmain.
 */
public class coopwebmain extends webmain {
}
