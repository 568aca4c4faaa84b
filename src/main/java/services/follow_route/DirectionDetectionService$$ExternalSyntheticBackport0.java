/*
 * Declares an empty final class with no members.
 */
package services.follow_route;

public final class DirectionDetectionService$$ExternalSyntheticBackport0 {
}
