/*
 * Declares an empty final class in the net package, with no members.
 */
package com.lorremex.crossboss.android.net;

public final class NotificationHelper$$ExternalSyntheticApiModelOutline0 {
}
