/*
 * Declares an empty final class that holds no constants or members.
 */
package com.oblalio.group.feed;

public final class GroupConstants {
}
