/*
 * Stand-in for the image loader's failure reason. The loader stand-in learns no more from Glide
 * than that a load failed, so it carries nothing.
 */
package com.tvlife.imageloader.core.assist;

public class FailReason {
}
