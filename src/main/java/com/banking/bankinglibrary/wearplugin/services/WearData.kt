package com.banking.bankinglibrary.wearplugin.services

import com.google.android.gms.wearable.DataMap

/**
 * The data waiting for [SendDataWorker]: filled by the wear bridge, put as one data item and
 * then replaced by an empty map.
 */
var apiDataMap: DataMap = DataMap()
