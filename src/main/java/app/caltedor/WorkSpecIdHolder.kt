/*
 * Immutable holder that carries a single WorkSpecId.
 */
package app.caltedor

import a2.WorkSpecId

class WorkSpecIdHolder(
    val workSpecId: WorkSpecId,
)
