/*
 * WorkManager job that sends one Wearable message to every reachable node that advertises the
 * banking wear capability. It reads the path and an optional payload from its input, looks up the
 * nodes, and sends to each node in turn, waiting on every task. Any failure is logged and the work
 * is still reported as successful, so WorkManager does not retry it.
 */
package com.banking.bankinglibrary.wearplugin.services

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import logging.AppLogger

class SendMessageWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    private val messageClient: Lazy<MessageClient> = lazy {
        Wearable.getMessageClient(context)
    }

    private val capabilityClient: Lazy<CapabilityClient> = lazy {
        Wearable.getCapabilityClient(context)
    }
    override fun doWork(): Result {
        try {
            var byteArray:ByteArray?=null
            val messagePath = (inputData.keyValueMap["message_path"] as? String).toString()
            val messageData = inputData.keyValueMap["message_data"]
            // Byte arrays come back from the input map as boxed Byte arrays, so the payload is
            // unboxed here; any other value leaves the payload null.
            if(messageData is Array<*> && messageData.isArrayOf<Byte>()){
                byteArray = messageData.map { it as Byte }.toByteArray()
            }

            AppLogger.log("Message path : $messagePath")
            val capabilityInfo: CapabilityInfo = Tasks.await(
                capabilityClient.value
                    .getCapability(
                        "ncr_banking_wear_capability", CapabilityClient.FILTER_REACHABLE
                    )
            )
            val nodes: Set<Node> = capabilityInfo.nodes
            AppLogger.log("Number of Nodes/Watches connected: ${nodes.size}")
            // Tasks.await blocks this worker thread for each node, so the sends happen one after
            // another.
            nodes.map { node ->
                Tasks.await(messageClient.value.sendMessage(node.id, messagePath, byteArray))
            }
        } catch (e: Exception) {
            AppLogger.log("Sending message to wear failed: $e")
        }
        return Result.success()
    }
}
