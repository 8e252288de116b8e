package DorriNo;

/**
 * One segment of a trip (air, hotel, car, ...) that a service resource lists.
 */
class TravelSegment {
}
