// Stand-in for the RongCloud IM SDK, which no registry serves.
package io.rong.imlib.model;

/** Base type of whatever a message carries. */
public abstract class MessageContent {
}
