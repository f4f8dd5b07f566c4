/*
 * Shows a map of saved orchard zones, lets the user outline new polygon zones by tapping, and
 * saves them with tree counts and age groups taken from the tree and zone view models. The map
 * arrives asynchronously in onMapReady, which wires the tap, long-press and marker listeners and
 * starts a background load that draws saved zones and frames the camera around trees and zones.
 * Drawing is a small state machine: drawingMode gates map taps into currentZonePoints, the finish
 * button turns those points into a saved zone, and resetDrawingMode returns the buttons to idle.
 * Every on-screen zone lives in activeZones paired with its Polygon, and every add or delete path
 * ends with updateZonesInfo. When there is no data to frame, the camera falls back to the device
 * location, using waitingForLocation and initialZoomDone so that the location zoom happens once.
 */
package com.zalrelio.fruit_trees.ui.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.database.entity.Zone
import com.zalrelio.fruit_trees.databinding.CustomInfoWindowBinding
import com.zalrelio.fruit_trees.databinding.FragmentMapBinding
import com.zalrelio.fruit_trees.firebase.ScreenTracker
import com.zalrelio.fruit_trees.viewmodel.TreeViewModel
import com.zalrelio.fruit_trees.viewmodel.ZoneViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself as the map-ready callback, the marker click listener and the LocationListener
 * for both the GPS and network providers, so stopLocationUpdates can remove every location
 * registration with one call.
 */
class MapFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener, LocationListener {
    private var _binding: FragmentMapBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the non-null assertion throws if a
     * callback or coroutine touches the views outside that window.
     */
    internal val binding get() = _binding!!
    private lateinit var treeViewModel: TreeViewModel
    internal lateinit var zoneViewModel: ZoneViewModel
    internal lateinit var googleMap: GoogleMap
    private lateinit var locationManager: LocationManager

    internal val TAG = "MapFragment"

    /**
     * Zones currently drawn on the map, in the order they were added; the list is read and changed
     * only on the main thread in the code shown, and its size sets the number in new zone names.
     */
    internal val activeZones = mutableListOf<ZoneDisplay>()
    /**
     * While true, map taps add vertices and the delete dialog is suppressed.
     */
    private var drawingMode = false
    /**
     * Vertices of the zone being drawn, in tap order; cleared when drawing starts and when it is
     * reset.
     */
    internal val currentZonePoints = mutableListOf<LatLng>()
    /**
     * The blue outline of the zone being drawn, removed when drawing is reset.
     */
    private var previewPolygon: Polygon? = null

    /**
     * Lazily filled cache of tree coordinates, reused by countTreesInZone and saveZone; whichever
     * of preloadTreeLocations, loadTrees or countTreesInZone runs first fills it, and while it is
     * empty each of them fetches it again.
     */
    internal var cachedTreeLocations = listOf<LatLng>()

    // Permisos.
    private val LOCATION_PERMISSION_REQUEST_CODE = 1001

    /**
     * Set once any camera move to the user's position has happened, so later location fixes do not
     * move the camera again.
     */
    internal var initialZoomDone = false
    /**
     * True only while the map has nothing to frame and is waiting for a location fix to centre on.
     */
    internal var waitingForLocation = false

    // Determinar el tiempo mínimo en milisegundos entre actualizaciones
    private val MIN_TIME_BETWEEN_UPDATES: Long = 5000

    // Determinar la distancia mínima entre actualizaciones
    private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Float = 10f

    /**
     * Logs entry in onCreate and exit in onPause.
     */
    private val screenTracker = ScreenTracker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Seguimiento de entrada a la pantalla de mapa
        screenTracker.logScreenEntry("MapFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMapBinding.inflate(inflater, container, false)

        // Scoped to the activity, so these view model instances are shared with other fragments of
        // the same activity and survive this fragment's view being recreated.
        treeViewModel = ViewModelProvider(requireActivity()).get(TreeViewModel::class.java)
        zoneViewModel = ViewModelProvider(requireActivity()).get(ZoneViewModel::class.java)

        locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // The map is a child fragment inside this layout; getMapAsync returns at once and
        // onMapReady runs later, so nothing here may touch googleMap.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.MapFragment) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // Button listeners only change state or start work that reaches googleMap later, so wiring
        // them before the map is ready is fine.
        setupUI()
        preloadTreeLocations()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the inflated view, so it runs after onCreateView.
        setupHelpIcon()
        // Configurar el icono de ayuda.
    }

    private fun setupHelpIcon() {
        binding.ivHelpMapZones.setOnClickListener {
            val title = getString(R.string.map_zones_help_title)
            val message = getString(R.string.map_zones_help_message)

            showHelpDialog(title, message)
        }
    }

    /**
     * A plain informational dialog whose single button only dismisses it.
     */
    private fun showHelpDialog(title: String, message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok_mayus)) { dialog, _ ->
                dialog.dismiss()
            }
            .setIcon(R.drawable.ic_info)
            .show()
    }

    /**
     * With permission, registers for both providers that are enabled, each at most every 5000 ms
     * and 10 m; with none enabled it registers nothing. Without permission it only asks for it and
     * does not retry afterwards.
     */
    private fun startLocationUpdates() {
        if (hasLocationPermission()) {
            try {
                // Verificar si el GPS está habilitado
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        MIN_TIME_BETWEEN_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES,
                        this
                    )
                    Log.d(TAG, "Iniciando actualizaciones de ubicación GPS")
                }

                // También agregar proveedor de red como respaldo
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // The network provider is registered even when GPS is on, so both can deliver
                    // fixes to onLocationChanged.
                    locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BETWEEN_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES,
                        this
                    )
                    Log.d(TAG, "Iniciando actualizaciones de ubicación de red")
                }
            } catch (e: SecurityException) {
                Log.e(TAG, "Error al iniciar actualizaciones de ubicación: ${e.message}")
            }
        } else {
            requestLocationPermission()
        }
    }

    /**
     * Removes every registration that uses this listener; errors are only logged, because it runs
     * from both onPause and onDestroyView.
     */
    private fun stopLocationUpdates() {
        try {
            locationManager.removeUpdates(this)
            Log.d(TAG, "Deteniendo actualizaciones de ubicación")
        } catch (e: Exception) {
            Log.e(TAG, "Error al detener actualizaciones de ubicación: ${e.message}")
        }
    }

    /**
     * Fills the tree location cache in the background as soon as the view exists, so that
     * finishing a zone usually finds it filled; failures are logged and the cache stays empty.
     */
    private fun preloadTreeLocations() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                cachedTreeLocations = treeViewModel.getTreeLocations()
            } catch (e: Exception) {
                Log.e(TAG, "Error al precargar ubicaciones de árboles: ${e.message}")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startLocationUpdates() // Iniciar actualizaciones cuando el fragmento es visible
    }

    override fun onPause() {
        super.onPause()
        stopLocationUpdates() // Cuando el fragmento es pausado

        // Seguimiento de salida de la pantalla de mapa
        screenTracker.logScreenExit("MapFragment")
    }

    /**
     * Location updates stop again here, and the binding is released so later access through
     * binding fails fast.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopLocationUpdates() // Detener actualizaciones cuando se destruye la vista
        _binding = null
    }

    private fun setupUI() {
        // Configurar auto-size text para todos os botóns.
        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.btnDrawZone,
            androidx.core.widget.TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.btnFinishZone,
            androidx.core.widget.TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.btnClearZones,
            androidx.core.widget.TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )

        // Text shrinks uniformly from 14 sp down to 8 sp in 1 sp steps to fit the button.
        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.btnDrawZone,
            8, 14, 1,
            android.util.TypedValue.COMPLEX_UNIT_SP
        )
        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.btnFinishZone,
            8, 14, 1,
            android.util.TypedValue.COMPLEX_UNIT_SP
        )
        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.btnClearZones,
            8, 14, 1,
            android.util.TypedValue.COMPLEX_UNIT_SP
        )

        // Permitir múltiples líneas.
        binding.btnDrawZone.maxLines = Integer.MAX_VALUE
        // Unlimited lines with no ellipsis let long labels wrap and shrink instead of being cut
        // off.
        binding.btnFinishZone.maxLines = Integer.MAX_VALUE
        binding.btnClearZones.maxLines = Integer.MAX_VALUE

        // Deshabilitar ellipsize.
        binding.btnDrawZone.ellipsize = null
        binding.btnFinishZone.ellipsize = null
        binding.btnClearZones.ellipsize = null

        // Enters drawing mode: only the finish button stays usable, the status label appears and
        // earlier points are discarded.
        binding.btnDrawZone.setOnClickListener {
            drawingMode = true
            binding.btnDrawZone.isEnabled = false
            binding.btnFinishZone.isEnabled = true
            binding.btnClearZones.isEnabled = false
            binding.tvDrawingStatus.visibility = View.VISIBLE
            currentZonePoints.clear()
        }

        // At least three vertices are needed for an area; with fewer the attempt is cancelled and
        // a message is shown.
        binding.btnFinishZone.setOnClickListener {
            if (currentZonePoints.size >= 3) {
                // Counting may load tree coordinates from the view model, so it runs off the main
                // thread; the zone is then saved and drawing reset back on the main thread. Until
                // then map taps add no points and finish cannot be pressed again.
                drawingMode = false
                binding.btnFinishZone.isEnabled = false
                CoroutineScope(Dispatchers.IO).launch {
                    val treeCount = countTreesInZone(currentZonePoints)

                    withContext(Dispatchers.Main) {
                        // The view may be gone by now; the drawing is then dropped with it.
                        if (_binding == null) return@withContext
                        // The number is one past the current zone count, so with two zones on
                        // screen the new one is named with number 3; a number whose name a zone
                        // still has, after an earlier zone was deleted, is passed over.
                        val zonesLabel = getString(R.string.zones)
                        var zoneNumber = activeZones.size + 1
                        while (activeZones.any { it.name == "$zonesLabel $zoneNumber" }) zoneNumber++
                        val zoneName = "$zonesLabel $zoneNumber"
                        // Copiar los puntos antes de reiniciar el modo dibujo
                        saveZone(zoneName, ArrayList(currentZonePoints), treeCount)
                        resetDrawingMode()
                    }
                }
            } else {
                // The points are cleared by the reset, so the user has to press the draw button
                // and start over.
                binding.tvTreeType.text = getString(R.string.points_necessary)
                Log.d(TAG, "Se necesitan al menos 3 puntos para crear una zona")
                resetDrawingMode()
            }
        }

        binding.btnClearZones.setOnClickListener {
            clearAllZones()
        }

        // Finish is usable only after the draw button is pressed.
        binding.btnFinishZone.isEnabled = false
    }

    // Función auxiliar
    internal fun resetDrawingMode() {
        // Undoes the draw button's changes and drops any collected points; called after both a
        // successful and a rejected finish.
        drawingMode = false
        binding.btnDrawZone.isEnabled = true
        binding.btnFinishZone.isEnabled = false
        binding.btnClearZones.isEnabled = true
        binding.tvDrawingStatus.visibility = View.GONE
        currentZonePoints.clear()
        previewPolygon?.remove()
        previewPolygon = null
    }

    /**
     * Sets up the map in a fixed order: listeners and the info window adapter first, then
     * location, then the data load that positions the camera.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        googleMap.setOnMarkerClickListener(this)
        setupCustomInfoWindow()

        // Inicializar variables de control
        initialZoomDone = false

        try {
            if (hasLocationPermission()) {
                // Turning on the my-location layer requires the permission, which is why this sits
                // inside the SecurityException handler.
                googleMap.isMyLocationEnabled = true
                // Iniciar escucha de ubicación
                startLocationUpdates()
            } else {
                requestLocationPermission()
            }
            googleMap.uiSettings.isZoomControlsEnabled = true
            // A long press deletes the first zone that contains the pressed point, after the user
            // confirms.
            googleMap.setOnMapLongClickListener { latLng ->
                findZoneContainingPoint(latLng)?.let { zone ->
                    showDeleteZoneDialog(zone)
                }
            }
            // Cargar datos primero y centrar en el área de los datos
            loadMapDataAndZoom()

            // Listener para clicks en el mapa cuando está en modo dibujo
            googleMap.setOnMapClickListener { latLng ->
                if (drawingMode) {
                    // Each tap adds a vertex and redraws the whole map with the preview polygon.
                    currentZonePoints.add(latLng)
                    drawCurrentZone()
                    binding.tvDrawingStatus.text =
                        "${getString(R.string.drawing_zone)} (${currentZonePoints.size}) ${getString(R.string.points)}"
                }
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "Error al configurar el mapa: ${e.message}")
        }
    }

    /**
     * Checks only fine location; coarse-only access counts as not granted.
     */
    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The request code is the one onRequestPermissionsResult compares against.
     */
    private fun requestLocationPermission() {
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            LOCATION_PERMISSION_REQUEST_CODE
        )
    }

    /**
     * On a grant it enables the location layer and starts updates. A denial or an empty result
     * array changes nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    googleMap.isMyLocationEnabled = true
                    // Iniciar escucha de ubicación
                    startLocationUpdates()
                    // With no trees cached and no zones shown there is nothing to frame, so the
                    // next fix from onLocationChanged will centre the camera.
                    if (cachedTreeLocations.isEmpty() && activeZones.isEmpty()) {
                        waitingForLocation = true
                    }
                } catch (e: SecurityException) {
                    Log.e(TAG, "Error al habilitar ubicación: ${e.message}")
                }
            }
        }
    }

    /**
     * Only the first fix after waitingForLocation is set moves the camera, to zoom level 15; later
     * fixes are just logged.
     */
    override fun onLocationChanged(location: Location) {
        Log.d(TAG, "Ubicación actualizada: ${location.latitude}, ${location.longitude}")

        // Si esperábamos la ubicación y aún no hemos hecho zoom
        if (waitingForLocation && !initialZoomDone) {
            val currentLocation = LatLng(location.latitude, location.longitude)
            googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(currentLocation, 15f)
            )
            // Clearing waitingForLocation and setting initialZoomDone makes this a one-time jump.
            waitingForLocation = false
            initialZoomDone = true
            Log.d(TAG, "Zoom a ubicación actual: ${location.latitude}, ${location.longitude}")
        }
    }

    // Estas 3 se hacen xq hay que implementar LocationListener
    override fun onProviderDisabled(provider: String) {
        // Proveedor de ubicación deshabilitado
    }

    override fun onProviderEnabled(provider: String) {
        // Proveedor de ubicación habilitado
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }


    // Función auxiliar
    private fun findZoneContainingPoint(point: LatLng): ZoneDisplay? {
        // Zones are tested in list order, so where zones overlap the one added earliest wins.
        return activeZones.firstOrNull { zone ->
            isPointInPolygon(point, zone.points)
        }
    }

    // Función auxiliar
    private fun showDeleteZoneDialog(zone: ZoneDisplay) {
        if (drawingMode) return // No mostrar si estamos en modo dibujo

        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.delete_zone))
            .setMessage("${getString(R.string.want_delete_zone)} '${zone.name}'?")
            .setPositiveButton(getString(R.string.delete)) { _, _ ->
                deleteZone(zone)
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    // Función auxiliar
    private fun deleteZone(zone: ZoneDisplay) {
        // The database row is deleted first, by name, and only after that succeeds are the polygon
        // and the list entry removed; on failure the map stays unchanged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Eliminar de la base de datos
                zoneViewModel.deleteZoneByName(zone.name)

                withContext(Dispatchers.Main) {
                    // Eliminar del mapa
                    zone.polygon.remove()
                    activeZones.remove(zone)
                    updateZonesInfo()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting zone: ${e.message}")
            }
        }
    }

    private fun loadMapDataAndZoom() {
        // Reads tree positions and saved zones off the main thread, then draws zones, refreshes
        // the summary and frames the camera on the main thread, because map calls must run there.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val treesWithLocations = treeViewModel.getTreesWithLocations()
                val savedZones = zoneViewModel.getAllZones()

                withContext(Dispatchers.Main) {
                    loadMapDataAndZoom(treesWithLocations, savedZones)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error al cargar datos del mapa: ${e.message}")
            }
        }
    }

    /**
     * The lint suppression relies on the hasLocationPermission check just below. If neither
     * provider has a last fix, it starts live updates and leaves waitingForLocation for
     * onLocationChanged.
     */
    @SuppressLint("MissingPermission")
    internal fun tryGetLastKnownLocation() {
        if (hasLocationPermission()) {
            try {
                // Intentar obtener última ubicación conocida
                val lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

                // The GPS fix is preferred; the network fix is used only when GPS has none.
                if (lastKnownLocation != null) {
                    val currentLocation = LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude)
                    googleMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(currentLocation, 15f)
                    )
                    // A zoom to the last known fix counts as the initial zoom, so a later live fix
                    // will not move the camera again.
                    initialZoomDone = true
                    waitingForLocation = false
                    Log.d(TAG, "Zoom a última ubicación conocida: ${lastKnownLocation.latitude}, ${lastKnownLocation.longitude}")
                } else {
                    Log.d(TAG, "No hay ubicación disponible, esperando actualización...")
                    // Iniciar actualizaciones para obtener ubicación
                    startLocationUpdates()
                }
            } catch (e: SecurityException) {
                Log.e(TAG, "Error al obtener ubicación: ${e.message}")
            }
        } else {
            requestLocationPermission()
        }
    }

    /**
     * Fills the coordinate cache if it is empty and loads the full tree list, but only logs its
     * size; it adds no markers to the map.
     */
    internal suspend fun loadTrees() {
        Log.d("Test", "Test Loading trees. ")
        try {
            // Usar ubicaciones de árboles en caché
            if (cachedTreeLocations.isEmpty()) {
                cachedTreeLocations = treeViewModel.getTreeLocations()
            }

            // Mantener la lista de árboles cargada pero no mostrarlos visualmente
            val allTrees = treeViewModel.getAllTreesList()

            withContext(Dispatchers.Main) {
                Log.d(TAG, "Árboles cargados: ${allTrees.size}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error al cargar árboles: ${e.message}")
        }
    }

    /**
     * Decodes the drawable at full size and scales it without filtering to exactly width by height
     * pixels for use as a marker icon.
     */
    internal fun resizeIcon(resourceId: Int, width: Int, height: Int): BitmapDescriptor {
        val imageBitmap = BitmapFactory.decodeResource(resources, resourceId)
        val resizedBitmap = Bitmap.createScaledBitmap(imageBitmap, width, height, false)
        return BitmapDescriptorFactory.fromBitmap(resizedBitmap)
    }

    private fun setupCustomInfoWindow() {
        // Returning null from getInfoWindow keeps the default bubble frame and fills it with the
        // view from getInfoContents, which adds the localized type label in front of the marker
        // snippet.
        googleMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker): View? = null

            override fun getInfoContents(marker: Marker): View {
                val binding = CustomInfoWindowBinding.inflate(layoutInflater)

                binding.title.text = marker.title
                binding.snippet.text = getString(R.string.type) + " ${marker.snippet}"

                return binding.root
            }
        })
    }

    /**
     * Draws a stored zone in red, clickable, and records it with the counts read from the entity;
     * an error is logged and that zone is skipped.
     */
    internal fun drawSavedZone(zoneEntity: Zone) {
        try {
            val polygonOptions = PolygonOptions()
                .addAll(zoneEntity.points)
                .strokeColor(Color.RED)
                .fillColor(Color.argb(50, 255, 0, 0))
                .clickable(true)

            val polygon = googleMap.addPolygon(polygonOptions)
            val zoneDisplay = ZoneDisplay(
                id = zoneEntity.id,
                name = zoneEntity.name,
                points = zoneEntity.points,
                polygon = polygon,
                treeCount = zoneEntity.treeCount,
                youngTrees = zoneEntity.youngTrees,
                mediumTrees = zoneEntity.mediumTrees,
                matureTrees = zoneEntity.matureTrees
            )
            activeZones.add(zoneDisplay)

            // Log para verificar los valores de los árboles
            Log.d(TAG, """
            Zona cargada: ${zoneEntity.name}
            Total árboles: ${zoneEntity.treeCount}
            Árboles jóvenes (0-5 años): ${zoneEntity.youngTrees}
            Árboles medianos (6-10 años): ${zoneEntity.mediumTrees}
            Árboles maduros (>10 años): ${zoneEntity.matureTrees}
        """.trimIndent())
        } catch (e: Exception) {
            Log.e(TAG, "Error al dibujar zona guardada: ${e.message}")
        }
    }

    /**
     * With one point nothing is drawn; with two the preview is a degenerate polygon that shows as
     * a line.
     */
    private fun drawCurrentZone() {
        if (currentZonePoints.size < 2) return

        val polygonOptions = PolygonOptions()
            .addAll(currentZonePoints)
            .strokeColor(Color.BLUE)
            .fillColor(Color.argb(30, 0, 0, 255))

        // Limpiar el mapa completo antes de redibujar
        googleMap.clear()

        // Restaurar marcadores y zonas anteriores
        CoroutineScope(Dispatchers.IO).launch {
            loadTrees()
        }

        // clear removed every polygon, so each saved zone is drawn again and its ZoneDisplay takes
        // the new Polygon, keeping later remove calls aimed at what is on screen.
        activeZones.forEach { zone ->
            val polygonOptions = PolygonOptions()
                .addAll(zone.points)
                .strokeColor(Color.RED)
                .fillColor(Color.argb(50, 255, 0, 0))
                .clickable(true)

            val polygon = googleMap.addPolygon(polygonOptions)
            zone.polygon = polygon
        }

        // The preview is added last so it sits above the saved zones; it is not clickable and is
        // not kept in activeZones, only in previewPolygon until drawing is reset.
        previewPolygon = googleMap.addPolygon(polygonOptions)
    }

    // Función auxiliar
    private suspend fun countTreesInZone(zonePoints: List<LatLng>): Int {
        // Precargar coordenadas si aún no se han cargado
        if (cachedTreeLocations.isEmpty()) {
            cachedTreeLocations = treeViewModel.getTreeLocations()
        }

        // Counts cached tree positions inside the zone with the even-odd test; for example 10
        // cached trees with 3 inside gives 3.
        return cachedTreeLocations.count { treeLocation ->
            isPointInPolygon(treeLocation, zonePoints)
        }
    }

    /**
     * Ray casting: walks each edge from vertex j to vertex i and flips inside whenever the edge
     * crosses the point's latitude to the east of the point, so an odd number of crossings means
     * inside. An empty list returns false.
     */
    private fun isPointInPolygon(point: LatLng, polygon: List<LatLng>): Boolean {
        var inside = false
        // j starts at the last vertex so the first edge closes the ring back to vertex 0.
        var j = polygon.size - 1

        for (i in polygon.indices) {
            // The first clause needs the edge's latitudes on opposite sides of the point, which
            // also rules out flat edges and so division by zero. Tracing square
            // (0,0),(0,2),(2,2),(2,0) with point (1,1): only the edge from (0,2) to (2,2) crosses
            // east at longitude 2 > 1, giving one flip and so inside.
            if (((polygon[i].latitude > point.latitude) != (polygon[j].latitude > point.latitude)) &&
                (point.longitude < (polygon[j].longitude - polygon[i].longitude) *
                        (point.latitude - polygon[i].latitude) /
                        (polygon[j].latitude - polygon[i].latitude) + polygon[i].longitude)
            ) {
                inside = !inside
            }
            j = i
        }
        return inside
    }

    /**
     * treeCount comes from the caller, while the age groups are counted here by pairing the i-th
     * cached coordinate with the i-th tree of getAllTreesList, which assumes both lists share one
     * order. Trees with no plantingDate, or a negative age, count in treeCount but in no group.
     */
    internal fun saveZone(name: String, points: ArrayList<LatLng>, treeCount: Int) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                // Inicializar contadores para cada categoría
                val currentTime = System.currentTimeMillis()
                var youngTrees = 0    // 0-5 años
                var mediumTrees = 0   // 6-10 años
                var matureTrees = 0   // >10 años

                // Obtener todos los árboles
                val allTrees = treeViewModel.getAllTreesList()

                // Obtener todas las coordenadas cargadas
                val treeCoordinates = cachedTreeLocations

                // Verificar cada árbol si está dentro de la zona
                treeCoordinates.forEachIndexed { index, coordinate ->
                    if (isPointInPolygon(coordinate, points)) {
                        // Obtener el árbol correspondiente al índice
                        allTrees.getOrNull(index)?.let { tree ->
                            tree.plantingDate?.let { plantingDate ->
                                // Calcular edad del árbol en años
                                val ageInYears = ((currentTime - plantingDate) / (1000L * 60 * 60 * 24 * 365.25)).toInt()

                                // Categorizar según la edad
                                when {
                                    // Age is the elapsed milliseconds divided by a 365.25-day
                                    // year, truncated; 2000 days gives 5.48, so 5, young, and 2200
                                    // days gives 6.02, so 6, medium.
                                    ageInYears in 0..5 -> youngTrees++
                                    ageInYears in 6..10 -> mediumTrees++
                                    ageInYears > 10 -> matureTrees++
                                }
                            }
                        }
                    }
                }

                // Crear polígono visual para la zona
                val polygonOptions = PolygonOptions()
                    .addAll(points)
                    .strokeColor(Color.RED)
                    .fillColor(Color.argb(50, 255, 0, 0))
                    .clickable(true)

                // Polygon creation and the insert call both happen on the main thread, after the
                // counts are ready.
                withContext(Dispatchers.Main) {
                    val polygon = googleMap.addPolygon(polygonOptions)

                    // Guardar la zona en la base de datos
                    zoneViewModel.insertZone(
                        Zone(
                            name = name,
                            points = points,
                            treeCount = treeCount,
                            youngTrees = youngTrees,
                            mediumTrees = mediumTrees,
                            matureTrees = matureTrees
                        )
                    )

                    // The in-memory entry keeps the default id of 0 rather than a database id.
                    activeZones.add(
                        ZoneDisplay(
                            name = name,
                            points = points,
                            polygon = polygon,
                            treeCount = treeCount,
                            youngTrees = youngTrees,
                            mediumTrees = mediumTrees,
                            matureTrees = matureTrees
                        )
                    )
                    updateZonesInfo()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error al guardar zona: ${e.message}")
        }
    }

    private fun clearAllZones() {
        // Deletes every zone from storage first; the polygons and the list are cleared only if
        // that succeeds.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Eliminar todas las zonas de la base de datos
                zoneViewModel.deleteAllZones()

                withContext(Dispatchers.Main) {
                    activeZones.forEach { zone ->
                        zone.polygon.remove()
                    }
                    activeZones.clear()
                    updateZonesInfo()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error al eliminar zonas: ${e.message}")
            }
        }
    }

    // Función auxiliar
    internal fun updateZonesInfo() {
        // Hides the summary when no zones remain; otherwise shows the zone count and the sum of
        // stored tree counts, so zones of 4 and 7 trees show 2 zones and 11 trees. A save or
        // delete that ends after the user left the screen has no summary to update.
        if (_binding == null) return
        if (activeZones.isEmpty()) {
            binding.tvZonesInfo.visibility = View.GONE
        } else {
            val totalZones = activeZones.size
            val totalTreesInZones = activeZones.sumOf { it.treeCount }

            val info = "${getString(R.string.zones)} $totalZones\n${getString(R.string.total_trees1)} $totalTreesInZones"
            binding.tvZonesInfo.text = info
            binding.tvZonesInfo.visibility = View.VISIBLE
        }
    }

    // Función auxiliar
    private fun zoomToShowAllElements(markerTrees: List<LatLng>, savedZones: List<Zone>) {
        // Si no hay ubicaciones disponibles, intentar obtener ubicación actual
        if (markerTrees.isEmpty() && savedZones.isEmpty()) {
            // With nothing to frame, the camera falls back to the device location, either the last
            // known fix or the next live one.
            waitingForLocation = true
            tryGetLastKnownLocation()
            return
        }

        // Tree positions and every zone vertex are framed together.
        val allPoints = mutableListOf<LatLng>()

        // Agregar todos los marcadores
        allPoints.addAll(markerTrees)

        // Agregar todos los puntos de zonas
        savedZones.forEach { zone ->
            allPoints.addAll(zone.points)
        }

        // Hacer zoom a todos estos puntos
        zoomToPoints(allPoints)
    }

    /**
     * A list with at least one point always yields bounds, so the empty check is what keeps build
     * from failing.
     */
    internal fun zoomToPoints(points: List<LatLng>) {
        if (points.isEmpty()) return

        try {
            val boundsBuilder = LatLngBounds.Builder()
            points.forEach { point ->
                boundsBuilder.include(point)
            }

            val bounds = boundsBuilder.build()

            // Posted to the view so the bounds zoom runs after layout; a bounds update with
            // padding needs a map that already has a size.
            binding.root.post {
                try {
                    googleMap.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(bounds, 100), // padding de 100 pixels
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "Error al hacer zoom: ${e.message}")
                    // Fallback: centrar en el primer punto
                    if (points.isNotEmpty()) {
                        // If the bounds update throws, it centres on the first point at zoom 12
                        // instead.
                        googleMap.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(points[0], 12f)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // The same zoom-12 fallback covers failures while building the bounds, with its own
            // error handler.
            Log.e(TAG, "Error al calcular bounds para zoom: ${e.message}")
            // Fallback en caso de error: centrar en el primer punto
            if (points.isNotEmpty()) {
                try {
                    googleMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(points[0], 12f)
                    )
                } catch (fallbackError: Exception) {
                    Log.e(TAG, "Error en fallback de zoom: ${fallbackError.message}")
                }
            }
        }
    }

    /**
     * Shows the marker title, or a default tree label when the title is null, in the status text.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        binding.tvTreeType.text = marker.title ?: getString(R.string.tree1)
        // Returning false keeps the map's default marker behaviour of showing the info window and
        // moving the camera.
        return false
    }

    /**
     * Pairs a zone's stored data with the Polygon currently drawn for it; polygon is mutable
     * because drawCurrentZone replaces it after clearing the map.
     */
    data class ZoneDisplay(
        val id: Long = 0,
        val name: String,
        val points: List<LatLng>,
        var polygon: Polygon,
        val treeCount: Int,
        val youngTrees: Int,
        val mediumTrees: Int,
        val matureTrees: Int
    )
}
