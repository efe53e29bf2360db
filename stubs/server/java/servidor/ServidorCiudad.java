/*
 * Stand-in for the city's web services, for local runs and tests. The app's service URLs
 * (src/main/res/values/servicios.xml) point at this server on http://localhost:8089/ (port from the
 * system property servidor.puerto). It keeps users, reports and session tokens in memory and reads
 * colonias, categories, addresses, events, pages, icons, event images and the service credentials
 * from the small files in stubs/server/data (folder from the system property servidor.datos).
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class ServidorCiudad {

    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter FECHA_HORA = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private static HttpServer servidor;
    private static String base;
    private static File datos;
    private static JSONObject config;
    private static JSONArray colonias;
    private static JSONArray categorias;
    private static JSONArray direcciones;
    private static final Map<Integer, JSONObject> eventos = new LinkedHashMap<>();
    private static final Map<Integer, LocalDate[]> diasEventos = new HashMap<>();

    // Requests are served one at a time on the server's own thread, so the state needs no locks.
    private static final Map<String, JSONObject> usuarios = new HashMap<>();
    private static final Map<String, List<JSONObject>> reportesPorCorreo = new HashMap<>();
    private static final Map<Integer, JSONObject> reportesPorFolio = new HashMap<>();
    private static final Set<String> tokensCatalogos = new HashSet<>();
    private static final Set<String> tokensGeo = new HashSet<>();
    private static int siguienteFolio = 1001;
    private static int siguienteCiudadano = 1;

    /**
     * Starts the server once on 127.0.0.1. A port already bound means it is running already (for
     * example started by the same class in another Robolectric sandbox), and then nothing is done.
     */
    public static synchronized void iniciar() {
        if (servidor != null) {
            return;
        }
        int puerto = Integer.parseInt(System.getProperty("servidor.puerto", "8089"));
        base = "http://localhost:" + puerto + "/";
        HttpServer nuevo;
        try {
            nuevo = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        } catch (BindException e) {
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            cargarDatos();
        } catch (IOException e) {
            nuevo.stop(0);
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            nuevo.stop(0);
            throw new IllegalStateException("Datos no válidos en " + datos, e);
        }
        nuevo.createContext("/", ServidorCiudad::atender);
        nuevo.start();
        servidor = nuevo;
    }

    /** Stops the stand-in, as when the services can't be reached; iniciar starts it again. */
    public static synchronized void detener() {
        if (servidor != null) {
            servidor.stop(0);
            servidor = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        iniciar();
        System.out.println("Servicios de la ciudad (stand-in) en " + base);
        Thread.currentThread().join();
    }

    private static void cargarDatos() throws IOException, JSONException {
        datos = new File(System.getProperty("servidor.datos", "stubs/server/data"));
        config = new JSONObject(leerArchivo("config.json"));
        colonias = new JSONArray(leerArchivo("colonias.json"));
        categorias = new JSONArray(leerArchivo("categorias.json"));
        direcciones = new JSONArray(leerArchivo("direcciones.json"));

        // Event dates are kept in the file as days from today, so there are always events near today
        JSONObject archivoEventos = new JSONObject(leerArchivo("eventos.json"));
        Map<Integer, JSONObject> lugares = new HashMap<>();
        JSONArray listaLugares = archivoEventos.getJSONArray("lugares");
        for (int i = 0; i < listaLugares.length(); i++) {
            lugares.put(listaLugares.getJSONObject(i).getInt("iIdLugar"), listaLugares.getJSONObject(i));
        }
        LocalDate hoy = LocalDate.now();
        JSONArray listaEventos = archivoEventos.getJSONArray("eventos");
        for (int i = 0; i < listaEventos.length(); i++) {
            JSONObject e = listaEventos.getJSONObject(i);
            LocalDate inicio = hoy.plusDays(e.getInt("dia"));
            LocalDate fin = inicio.plusDays(e.optInt("dias", 1) - 1);
            JSONObject lugar = lugares.get(e.getInt("iIdLugar"));
            JSONObject evento = new JSONObject();
            evento.put("iIdEvento", e.getInt("iIdEvento"));
            evento.put("cTitulo", e.getString("cTitulo"));
            evento.put("cImagenHorizontal", e.getString("cImagenHorizontal"));
            evento.put("cImagenVertical", e.getString("cImagenVertical"));
            evento.put("cFechaIni", inicio.format(FECHA));
            evento.put("cHoraIni", e.getString("cHoraIni"));
            evento.put("cFechaFin", fin.format(FECHA));
            evento.put("cHoraFin", e.getString("cHoraFin"));
            evento.put("cCosto", e.getString("cCosto"));
            evento.put("cLugar", lugar.getString("cNombre"));
            evento.put("cDescripcion", e.getString("cDescripcion"));
            evento.put("lugar", lugar);
            eventos.put(e.getInt("iIdEvento"), evento);
            diasEventos.put(e.getInt("iIdEvento"), new LocalDate[]{inicio, fin});
        }

        // Sample users, each with the reports it filed and the status those have now
        JSONArray listaUsuarios = new JSONArray(leerArchivo("usuarios.json"));
        for (int i = 0; i < listaUsuarios.length(); i++) {
            JSONObject u = listaUsuarios.getJSONObject(i);
            JSONArray suyos = (JSONArray) u.remove("reportes");
            guardarUsuario(u);
            for (int r = 0; r < suyos.length(); r++) {
                JSONObject datosReporte = suyos.getJSONObject(r);
                Map<String, String> p = new HashMap<>();
                for (Iterator<String> k = datosReporte.keys(); k.hasNext(); ) {
                    String clave = k.next();
                    p.put(clave, datosReporte.getString(clave));
                }
                p.put("sCorreoCD", u.getString("cCorreo"));
                p.put("sNombreCD", u.getString("cNombre"));
                p.put("sApellidoPat", u.getString("cApellido1"));
                p.put("sApellidoMat", u.getString("cApellido2"));
                JSONObject guardado = guardarReporte(p);
                cambiarEstatus(guardado.getInt("iFolio"), datosReporte.getInt("iEstatus"), datosReporte.optString("cNotaAtn"));
            }
        }
    }

    private static void atender(HttpExchange ex) throws IOException {
        try {
            String ruta = ex.getRequestURI().getPath();
            if (ruta.startsWith("/eventos/detalle/")) {
                detalleEvento(ex, ruta.substring("/eventos/detalle/".length()));
            } else if (ruta.startsWith("/iconos/")) {
                imagen(ex, "iconos/", ruta.substring("/iconos/".length()));
            } else if (ruta.startsWith("/eventos/imagenes/")) {
                imagen(ex, "eventos/", ruta.substring("/eventos/imagenes/".length()));
            } else if (ruta.startsWith("/paginas/")) {
                pagina(ex, ruta.substring("/paginas/".length()));
            } else {
                switch (ex.getRequestMethod() + " " + ruta) {
                    case "POST /api/usuarios/login": login(ex); break;
                    case "POST /api/usuarios/registro": registro(ex); break;
                    case "POST /api/usuarios/recuperar": recuperar(ex); break;
                    case "POST /catalogos/sesion": sesionCatalogos(ex); break;
                    case "GET /catalogos/unidadesHabitacionales": unidadesHabitacionales(ex); break;
                    case "POST /geo/sesion": sesionGeo(ex); break;
                    case "GET /geo/informacion": geoInformacion(ex); break;
                    case "POST /geo/direccion": geoDireccion(ex); break;
                    case "GET /eventos/todos": eventosPorFecha(ex); break;
                    case "POST /soap/Reportes.asmx": soap(ex); break;
                    default: responder(ex, 404, "text/plain; charset=utf-8", "No encontrado");
                }
            }
        } catch (JSONException | SAXException e) {
            responder(ex, 400, "text/plain; charset=utf-8", "Solicitud no válida: " + e.getMessage());
        } catch (Exception e) {
            responder(ex, 500, "text/plain; charset=utf-8", "Error: " + e);
        } finally {
            ex.close();
        }
    }

    // ---- Users ----

    private static void login(HttpExchange ex) throws IOException, JSONException {
        JSONObject d = cuerpoJson(ex);
        JSONObject u = usuarios.get(d.optString("cCorreo").trim().toLowerCase(Locale.ROOT));
        if (u == null) {
            responderJson(ex, mensaje(true, "cMensaje", "El correo no está registrado"));
        } else if (!u.getString("cContrasenia").equals(d.optString("cContrasenia"))) {
            responderJson(ex, mensaje(true, "cMensaje", "La contraseña es incorrecta"));
        } else {
            for (String campo : new String[]{"cPushKey", "cDispositivo", "cDevideId"}) {
                if (d.has(campo)) {
                    u.put(campo, d.get(campo));
                }
            }
            JSONObject r = new JSONObject(u.toString());
            r.put("lError", false);
            r.put("cMensaje", "Bienvenido " + u.optString("cNombre"));
            r.put("nombreColonia", u.optString("cColonia"));
            r.put("lGestor", u.optString("lGestor", "false"));
            responderJson(ex, r);
        }
    }

    private static void registro(HttpExchange ex) throws IOException, JSONException {
        JSONObject d = cuerpoJson(ex);
        String correo = d.optString("cCorreo").trim().toLowerCase(Locale.ROOT);
        JSONObject u = usuarios.get(correo);
        if (correo.isEmpty() || d.optString("cContrasenia").isEmpty()) {
            responderJson(ex, mensaje(true, "cMensaje", "Faltan el correo o la contraseña"));
        } else if (u == null) {
            guardarUsuario(d);
            responderJson(ex, mensaje(false, "cMensaje", "Registro exitoso"));
        } else if (u.getString("cContrasenia").equals(d.getString("cContrasenia"))) {
            for (Iterator<String> k = d.keys(); k.hasNext(); ) {
                String campo = k.next();
                u.put(campo, d.get(campo));
            }
            responderJson(ex, mensaje(false, "cMensaje", "Datos actualizados"));
        } else {
            responderJson(ex, mensaje(true, "cMensaje", "El correo ya está registrado"));
        }
    }

    private static void recuperar(HttpExchange ex) throws IOException, JSONException {
        String correo = cuerpoJson(ex).optString("cCorreo").trim();
        if (usuarios.containsKey(correo.toLowerCase(Locale.ROOT))) {
            responderJson(ex, mensaje(false, "cMensaje", "Enviamos a " + correo + " las instrucciones para recuperar tu contraseña"));
        } else {
            responderJson(ex, mensaje(true, "cMensaje", "El correo no está registrado"));
        }
    }

    private static void guardarUsuario(JSONObject u) throws JSONException {
        u.put("iCiudadano", siguienteCiudadano++);
        usuarios.put(u.getString("cCorreo").trim().toLowerCase(Locale.ROOT), u);
    }

    // ---- Catalogue service (session token and housing units) ----

    private static void sesionCatalogos(HttpExchange ex) throws IOException, JSONException {
        JSONObject d = cuerpoJson(ex);
        JSONObject c = config.getJSONObject("catalogos");
        if (iguales(d, c, "usuario", "pwd", "key")) {
            String token = UUID.randomUUID().toString();
            tokensCatalogos.add(token);
            ex.getResponseHeaders().set("token", token);
            responder(ex, 201, null, "");
        } else {
            responder(ex, 401, null, "");
        }
    }

    private static void unidadesHabitacionales(HttpExchange ex) throws IOException, JSONException {
        if (!tokensCatalogos.contains(ex.getRequestHeaders().getFirst("Token"))) {
            responder(ex, 401, null, "");
            return;
        }
        String poblacion = sinAcentos(parametros(ex.getRequestURI().getRawQuery()).getOrDefault("Poblacion", ""));
        JSONArray unidades = new JSONArray();
        for (int i = 0; i < colonias.length(); i++) {
            JSONObject c = colonias.getJSONObject(i);
            if (sinAcentos(c.getString("poblacion")).equals(poblacion)) {
                JSONObject unidad = new JSONObject();
                unidad.put("iIdUnidadHabitacional", c.getInt("id"));
                unidad.put("cAbreviatura", c.getString("abreviatura"));
                unidad.put("cUnidadHabitacional", c.getString("nombre"));
                unidad.put("cCancelado", false);
                unidades.put(unidad);
            }
        }
        responderJson(ex, new JSONObject().put("unidadesHabitacionales", unidades));
    }

    // ---- Geographic service (session, address at a point, point of an address) ----

    private static void sesionGeo(HttpExchange ex) throws IOException, JSONException {
        JSONObject d = cuerpoJson(ex);
        JSONObject c = config.getJSONObject("geo");
        if (iguales(d, c, "usuario", "password", "idaplicacion")) {
            String token = UUID.randomUUID().toString();
            tokensGeo.add(token);
            ex.getResponseHeaders().set("token", token);
            responder(ex, 200, null, "");
        } else {
            responder(ex, 401, null, "");
        }
    }

    private static void geoInformacion(HttpExchange ex) throws IOException, JSONException {
        if (!tokensGeo.contains(ex.getRequestHeaders().getFirst("Token"))) {
            responder(ex, 401, null, "");
            return;
        }
        Map<String, String> p = parametros(ex.getRequestURI().getRawQuery());
        double longitud;
        double latitud;
        double maxima;
        try {
            longitud = Double.parseDouble(p.get("x"));
            latitud = Double.parseDouble(p.get("y"));
            maxima = Double.parseDouble(p.getOrDefault("distancia_maxima", "10"));
        } catch (NullPointerException | NumberFormatException e) {
            responder(ex, 400, "text/plain; charset=utf-8", "x, y y distancia_maxima deben ser números");
            return;
        }
        JSONObject cercana = null;
        double menor = maxima;
        for (int i = 0; i < direcciones.length(); i++) {
            JSONObject d = direcciones.getJSONObject(i);
            double distancia = metros(latitud, longitud, d.getDouble("latitud"), d.getDouble("longitud"));
            if (distancia <= menor) {
                menor = distancia;
                cercana = d;
            }
        }
        JSONArray features = new JSONArray();
        if (cercana != null) {
            JSONObject propiedades = new JSONObject(cercana.toString());
            propiedades.remove("latitud");
            propiedades.remove("longitud");
            propiedades.put("nombre", nombreDireccion(cercana));
            features.put(new JSONObject().put("properties", propiedades));
        }
        JSONObject capa = new JSONObject().put("geojson", new JSONObject().put("features", features));
        JSONObject info = new JSONObject().put("informacion", new JSONObject().put("capas", new JSONArray().put(capa)));
        responder(ex, 200, "application/json; charset=utf-8", new JSONArray().put(info).toString());
    }

    private static void geoDireccion(HttpExchange ex) throws IOException, JSONException {
        if (!tokensGeo.contains(ex.getRequestHeaders().getFirst("Token"))) {
            responder(ex, 401, null, "");
            return;
        }
        JSONObject b = cuerpoJson(ex);
        String calle = normal(b.optString("calle") + b.optString("letraCalle"));
        String numero = normal(b.optString("numero") + b.optString("letraNumero"));
        String colonia = normal(b.optString("colonia"));
        JSONArray features = new JSONArray();
        for (int i = 0; i < direcciones.length(); i++) {
            JSONObject d = direcciones.getJSONObject(i);
            JSONObject col = colonia(d.getInt("id_unidad"));
            if (calle.equals(normal(d.getString("calle") + d.getString("calle_letra")))
                    && numero.equals(normal(d.getString("numero") + d.getString("numero_letra")))
                    && (colonia.isEmpty() || (col != null && colonia.equals(normal(col.getString("nombre")))))) {
                // The app reads coordinates[0] as the latitude
                JSONArray coordenadas = new JSONArray().put(d.getDouble("latitud")).put(d.getDouble("longitud"));
                features.put(new JSONObject().put("geometry", new JSONObject().put("type", "Point").put("coordinates", coordenadas)));
                break;
            }
        }
        responderJson(ex, new JSONObject().put("geojson", new JSONObject().put("type", "FeatureCollection").put("features", features)));
    }

    // ---- Events ----

    private static void eventosPorFecha(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> p = parametros(ex.getRequestURI().getRawQuery());
        LocalDate inicio;
        LocalDate fin;
        try {
            inicio = LocalDate.parse(p.getOrDefault("dtFechaIni", ""), FECHA);
            fin = LocalDate.parse(p.getOrDefault("dtFechaFin", ""), FECHA);
        } catch (DateTimeParseException e) {
            responderJson(ex, mensaje(true, "cMensaje", "Las fechas deben tener la forma dd-MM-yyyy"));
            return;
        }
        // Days from dtFechaIni up to, not including, dtFechaFin (only that day when both are equal)
        if (!fin.isAfter(inicio)) {
            fin = inicio.plusDays(1);
        }
        JSONArray resultados = new JSONArray();
        for (Map.Entry<Integer, JSONObject> e : eventos.entrySet()) {
            LocalDate[] dias = diasEventos.get(e.getKey());
            if (dias[0].isBefore(fin) && !dias[1].isBefore(inicio)) {
                resultados.put(e.getValue());
            }
        }
        JSONObject r = mensaje(false, "cMensaje", "Eventos encontrados: " + resultados.length());
        r.put("cResultados", resultados);
        responderJson(ex, r);
    }

    private static void detalleEvento(HttpExchange ex, String id) throws IOException, JSONException {
        JSONObject evento = null;
        try {
            evento = eventos.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            // an id that is not a number is not an event
        }
        if (evento == null) {
            responderJson(ex, mensaje(true, "cMensaje", "El evento no existe"));
        } else {
            JSONObject r = mensaje(false, "cMensaje", "Evento encontrado");
            r.put("cResultados", new JSONArray().put(evento));
            responderJson(ex, r);
        }
    }

    // ---- SOAP services (reports); they answer with a JSON body ----

    private static void soap(HttpExchange ex) throws Exception {
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        fabrica.setNamespaceAware(true);
        fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
        NodeList cuerpos = doc.getElementsByTagNameNS("*", "Body");
        Element metodo = cuerpos.getLength() == 0 ? null : primerElemento(cuerpos.item(0));
        if (metodo == null) {
            responder(ex, 400, "text/plain; charset=utf-8", "Falta el cuerpo SOAP");
            return;
        }
        Map<String, String> p = new HashMap<>();
        for (Node n = metodo.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                p.put(n.getLocalName(), n.getTextContent());
            }
        }
        JSONObject credenciales = config.getJSONObject("soap");
        JSONObject r;
        if (!credenciales.getString("cSistema").equals(textoDe(doc, "cSistema"))
                || !credenciales.getString("cKey").equals(textoDe(doc, "cKey"))) {
            r = mensaje(true, "cError", "Credenciales del servicio no válidas");
        } else {
            switch (metodo.getLocalName()) {
                case "ObtenerColonias": r = coloniasSoap(); break;
                case "ObtenerServicios": r = serviciosSoap(); break;
                case "GuardarReporte": r = guardarReporte(p); break;
                case "ConsultarReportes": r = consultarReportes(p); break;
                default: r = mensaje(true, "cError", "Método desconocido: " + metodo.getLocalName());
            }
        }
        responderJson(ex, r);
    }

    private static JSONObject coloniasSoap() throws JSONException {
        JSONArray uh = new JSONArray();
        for (int i = 0; i < colonias.length(); i++) {
            JSONObject c = colonias.getJSONObject(i);
            uh.put(new JSONObject().put("IDUH", c.getInt("id")).put("Nombre", nombreColonia(c)));
        }
        return mensaje(false, "cError", "").put("uh", uh);
    }

    private static JSONObject serviciosSoap() throws JSONException {
        JSONArray grupos = new JSONArray();
        for (int i = 0; i < categorias.length(); i++) {
            JSONObject c = categorias.getJSONObject(i);
            JSONArray servicios = c.optJSONArray("servicios");
            JSONObject grupo = new JSONObject();
            grupo.put("nID", c.getInt("nID"));
            grupo.put("cNombre", c.getString("cNombre"));
            grupo.put("cURLicono", base + "iconos/" + c.getString("icono"));
            grupo.put("lGpo", servicios != null);
            grupo.put("servicios", servicios != null ? servicios : new JSONArray());
            grupos.put(grupo);
        }
        return mensaje(false, "cError", "").put("grupo", grupos);
    }

    private static JSONObject guardarReporte(Map<String, String> p) throws JSONException {
        JSONObject grupo = null;
        JSONObject servicio = null;
        String idServicio = texto(p, "sServicio");
        for (int i = 0; i < categorias.length() && servicio == null; i++) {
            JSONObject c = categorias.getJSONObject(i);
            JSONArray servicios = c.optJSONArray("servicios");
            if (servicios == null) {
                // A category without services is a service itself
                if (String.valueOf(c.getInt("nID")).equals(idServicio)) {
                    grupo = c;
                    servicio = c;
                }
            } else {
                for (int s = 0; s < servicios.length(); s++) {
                    if (String.valueOf(servicios.getJSONObject(s).getInt("nID")).equals(idServicio)) {
                        grupo = c;
                        servicio = servicios.getJSONObject(s);
                    }
                }
            }
        }
        if (servicio == null) {
            return mensaje(true, "cError", "El servicio " + idServicio + " no existe");
        }
        String[] coordenadas = texto(p, "sCoord").split(",");
        try {
            if (coordenadas.length != 2) {
                throw new NumberFormatException();
            }
            Double.parseDouble(coordenadas[0].trim());
            Double.parseDouble(coordenadas[1].trim());
        } catch (NumberFormatException e) {
            return mensaje(true, "cError", "Falta la ubicación del reporte");
        }

        String correo = texto(p, "sCorreoCD").toLowerCase(Locale.ROOT);
        JSONObject usuario = usuarios.get(correo);
        int idColonia = 0;
        try {
            idColonia = Integer.parseInt(texto(p, "sColonia"));
        } catch (NumberFormatException e) {
            // no colonia chosen
        }
        JSONObject colonia = colonia(idColonia);
        String direccion = "Calle " + texto(p, "sCalle") + " #" + texto(p, "sNumero") + " x " + texto(p, "sCruza1")
                + (texto(p, "sCruza2").isEmpty() ? "" : " y " + texto(p, "sCruza2"))
                + (colonia == null ? "" : ", " + nombreColonia(colonia));
        if (texto(p, "sCalle").isEmpty()) {
            direccion = "Coordenadas " + texto(p, "sCoord");
        }

        int folio = siguienteFolio++;
        JSONObject r = new JSONObject();
        r.put("iIDSolicitud", folio);
        r.put("iCiudadano", usuario == null ? 0 : usuario.getInt("iCiudadano"));
        r.put("cNombre", (texto(p, "sNombreCD") + " " + texto(p, "sApellidoPat") + " " + texto(p, "sApellidoMat")).trim());
        r.put("cFechaRegistro", LocalDateTime.now().format(FECHA_HORA));
        r.put("iServicio", servicio.getInt("nID"));
        r.put("cServicio", servicio.getString("cNombre"));
        r.put("cDireccionUbic", direccion);
        r.put("cNotaSol", texto(p, "sReporte"));
        r.put("iRecepcion", 3);
        r.put("cRecepcion", "Aplicación móvil");
        r.put("iPeriodo", LocalDate.now().getYear());
        r.put("iTipoReporte", 1);
        r.put("iFolioEncuesta", 0);
        r.put("iUnidadHabitacional", colonia == null ? 0 : colonia.getInt("id"));
        r.put("cUnidadHabitacional", colonia == null ? "" : nombreColonia(colonia));
        r.put("iDir", grupo.getInt("iDir"));
        r.put("cDir", grupo.getString("cDir"));
        r.put("iSubdir", 0);
        r.put("cSubDir", "");
        r.put("iDepto", 0);
        r.put("cDepto", "");
        r.put("cClaseIconoGpoServ", "icono-" + grupo.getString("icono").replace(".png", ""));
        r.put("cIconoGpoServ", base + "iconos/" + grupo.getString("icono"));
        reportesPorFolio.put(folio, r);
        reportesPorCorreo.computeIfAbsent(correo, k -> new ArrayList<>()).add(r);
        // Sets iEstatus, cEstatus, cNotaAtn and cFechaRealizacion
        cambiarEstatus(folio, 1, "");
        // The attachments (cImagen, cAudio, cVideo in Base64) are accepted and not kept
        return mensaje(false, "cError", "Reporte registrado con el folio " + folio).put("iFolio", folio);
    }

    private static JSONObject consultarReportes(Map<String, String> p) throws JSONException {
        if (!"detalleUsuario".equals(p.get("cTipo"))) {
            return mensaje(true, "cError", "Tipo de consulta no válido");
        }
        List<JSONObject> suyos = reportesPorCorreo.getOrDefault(texto(p, "cUsuario").toLowerCase(Locale.ROOT), new ArrayList<>());
        return mensaje(false, "cError", "").put("infoReporte", new JSONArray(suyos));
    }

    /**
     * Sets a report's status as the city's staff would (5 = attended); returns an error text or
     * null.
     */
    private static String cambiarEstatus(int folio, int estatus, String nota) throws JSONException {
        JSONObject r = reportesPorFolio.get(folio);
        String nombre = config.getJSONObject("estatus").optString(String.valueOf(estatus));
        if (r == null) {
            return "El folio " + folio + " no existe";
        }
        if (nombre.isEmpty()) {
            return "El estatus " + estatus + " no existe";
        }
        r.put("iEstatus", estatus);
        r.put("cEstatus", nombre);
        r.put("cNotaAtn", nota);
        r.put("cFechaRealizacion", estatus == 5 ? LocalDateTime.now().format(FECHA_HORA) : "");
        return null;
    }

    // ---- Pages, icons and event images ----

    private static void pagina(HttpExchange ex, String nombre) throws IOException {
        if (!nombre.matches("[a-z-]+") || !new File(datos, "paginas/" + nombre + ".html").isFile()) {
            responder(ex, 404, "text/plain; charset=utf-8", "No encontrado");
            return;
        }
        String html = leerArchivo("paginas/" + nombre + ".html");
        if (nombre.equals("tramites")) {
            // The app posts the user's profile as a form
            String formulario = ex.getRequestMethod().equals("POST")
                    ? texto(ex.getRequestBody().readAllBytes()) : ex.getRequestURI().getRawQuery();
            Map<String, String> campos = parametros(formulario);
            html = Pattern.compile("\\{([a-z0-9]+)\\}").matcher(html)
                    .replaceAll(m -> Matcher.quoteReplacement(escapar(campos.getOrDefault(m.group(1), ""))));
        }
        responder(ex, 200, "text/html; charset=utf-8", html);
    }

    private static void imagen(HttpExchange ex, String carpeta, String nombre) throws IOException {
        File archivo = new File(datos, carpeta + nombre);
        if (!nombre.matches("[a-z0-9_]+\\.png") || !archivo.isFile()) {
            responder(ex, 404, "text/plain; charset=utf-8", "No encontrado");
            return;
        }
        byte[] png = Files.readAllBytes(archivo.toPath());
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png);
        }
    }

    // ---- Helpers ----

    private static JSONObject mensaje(boolean error, String campo, String texto) throws JSONException {
        return new JSONObject().put("lError", error).put(campo, texto);
    }

    private static JSONObject cuerpoJson(HttpExchange ex) throws IOException, JSONException {
        return new JSONObject(texto(ex.getRequestBody().readAllBytes()));
    }

    private static String texto(byte[] bytes) {
        // JSON travels in UTF-8; bytes that are not UTF-8 become U+FFFD, as a JSON server reads them
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String texto(Map<String, String> p, String campo) {
        // The app's SOAP client writes a null property as the text "null"
        String valor = p.getOrDefault(campo, "").trim();
        return valor.equals("null") ? "" : valor;
    }

    private static Map<String, String> parametros(String crudo) {
        Map<String, String> p = new HashMap<>();
        if (crudo == null || crudo.isEmpty()) {
            return p;
        }
        for (String par : crudo.split("&")) {
            String[] kv = par.split("=", 2);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return p;
    }

    private static boolean iguales(JSONObject recibido, JSONObject esperado, String... campos) throws JSONException {
        for (String campo : campos) {
            if (!esperado.getString(campo).equals(recibido.optString(campo))) {
                return false;
            }
        }
        return true;
    }

    private static String textoDe(Document doc, String nombre) {
        NodeList nodos = doc.getElementsByTagNameNS("*", nombre);
        return nodos.getLength() == 0 ? "" : nodos.item(0).getTextContent();
    }

    private static Element primerElemento(Node padre) {
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static JSONObject colonia(int id) throws JSONException {
        for (int i = 0; i < colonias.length(); i++) {
            if (colonias.getJSONObject(i).getInt("id") == id) {
                return colonias.getJSONObject(i);
            }
        }
        return null;
    }

    private static String nombreColonia(JSONObject c) throws JSONException {
        return c.getString("abreviatura") + ". " + c.getString("nombre");
    }

    private static String nombreDireccion(JSONObject d) throws JSONException {
        return "Calle " + d.getString("calle") + d.getString("calle_letra") + " #" + d.getString("numero")
                + d.getString("numero_letra") + " x " + d.getString("cruzamiento1") + d.getString("cruzamiento1_letra")
                + " y " + d.getString("cruzamiento2") + d.getString("cruzamiento2_letra");
    }

    private static String normal(String s) {
        return sinAcentos(s.replace(" ", ""));
    }

    private static String sinAcentos(String s) {
        return Normalizer.normalize(s.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toUpperCase(Locale.ROOT);
    }

    private static double metros(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private static String escapar(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String leerArchivo(String nombre) throws IOException {
        return new String(Files.readAllBytes(new File(datos, nombre).toPath()), StandardCharsets.UTF_8);
    }

    private static void responderJson(HttpExchange ex, JSONObject json) throws IOException {
        responder(ex, 200, "application/json; charset=utf-8", json.toString());
    }

    private static void responder(HttpExchange ex, int estado, String tipo, String cuerpo) throws IOException {
        byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
        if (tipo != null) {
            ex.getResponseHeaders().set("Content-Type", tipo);
        }
        ex.sendResponseHeaders(estado, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
