package com.example.helpline.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// AsyncTask's shape on coroutines: onPreExecute and onPostExecute on the main thread, doInBackground on IO
abstract class AsyncTaskCoroutine<Params, Result> {

    open fun onPreExecute() {}

    abstract suspend fun doInBackground(vararg params: Params?): Result

    open fun onPostExecute(result: Result) {}

    fun execute(vararg params: Params?) {
        // A new scope for each call, tied to no lifecycle. The work keeps running after the caller
        // is gone.
        CoroutineScope(Dispatchers.Main).launch {
            onPreExecute()
            // Suspends without blocking the main thread. onPostExecute runs only after
            // doInBackground returns.
            val result = withContext(Dispatchers.IO) { doInBackground(*params) }
            onPostExecute(result)
        }
    }
}
