// Stand-in for the card-provisioning SDK's device wallet manager (com.solrator.digitalcard), not
// available from a public repository. Plain stand-in that lets the app's code run: the app only
// creates it when the cards page initializes its bridge.
package com.solrator.digitalcard.shared.devicewallet

class DeviceWalletManager
