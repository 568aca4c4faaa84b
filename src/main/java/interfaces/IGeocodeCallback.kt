/*
 * Declares IGeocodeCallback as a plain class with no members or supertypes.
 */
package interfaces

class IGeocodeCallback
