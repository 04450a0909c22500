/*
 * Five fixed pairing states, held as a plain enum with no data.
 */
package inc.ice.icesignagebusinessownerapp.ui.screens

enum class PairingStatus { IDLE, POLLING, SUCCESS, TIMEOUT, ERROR }
