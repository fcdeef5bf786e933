/*
 * WorkManager job that publishes the entries collected in apiDataMap as a Wearable data item at
 * the path given by the message_path input. It blocks until the put completes, then replaces
 * apiDataMap with an empty map so later runs do not send the old entries again.
 */
package com.banking.bankinglibrary.wearplugin.services

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable

class SendDataWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * The client is created lazily, so it is only obtained once doWork runs.
     */
    private val dataClient: Lazy<DataClient> = lazy {
        Wearable.getDataClient(context)
    }

    @SuppressLint("VisibleForTests")
    override fun doWork(): Result {
        val path = inputData.keyValueMap["message_path"] as? String
        val putDataMapReq = PutDataMapRequest.create(path!!)
        val putDataMap = putDataMapReq.dataMap
        putDataMap.putAll(apiDataMap)
        val request = putDataMapReq.asPutDataRequest()
        val dataItemTask: Task<DataItem> = dataClient.value.putDataItem(request)
        Tasks.await(dataItemTask)
        apiDataMap = DataMap()
        return Result.success()
    }
}
