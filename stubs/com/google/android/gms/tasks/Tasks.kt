// Stand-in for Play services' tasks: a task that is complete when it is made.
package com.google.android.gms.tasks

fun interface OnCompleteListener {
    fun onComplete(task: Task)
}

class Task(val isSuccessful: Boolean) {
    fun addOnCompleteListener(listener: OnCompleteListener): Task {
        listener.onComplete(this)
        return this
    }
}
