/*
 * Declares private keys for two fragment arguments.
 */
package nl.daldalin.app

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
