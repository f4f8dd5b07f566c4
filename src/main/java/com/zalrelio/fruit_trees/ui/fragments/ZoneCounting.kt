package com.zalrelio.fruit_trees.ui.fragments

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MapFragment.addZone() {
    // With two active zones this gives "Zona 3"; the size is read before the new zone is added.
    val defaultZoneName = "Zona ${activeZones.size + 1}" // Nombre por defecto
    val treeCount = countTreesInZone(currentZonePoints)  // Conteo de árboles en la zona

    // The zone list is changed on the main thread.
    withContext(Dispatchers.Main) {
        activeZones.add(Zone(defaultZoneName, treeCount))
        Log.d("MapFragment", "Zona ${defaultZoneName} agregada con $treeCount árboles como activa")
    }
}
