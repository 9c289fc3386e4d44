// Stand-in for Google's Directions API, which the app asks for the walk to a bike (no key and no
// network here): GET /maps/api/directions/json?origin=lat,lng&destination=lat,lng&mode=walking&key=
// answers the shape GoogleRouteResponse reads, routes[0].legs[0].distance and duration. The
// distance is the straight line between the two positions (haversine), the duration that distance
// at 5 km/h. Texts as Google writes them: "350 m" below 1 km, "1.2 km" above; "1 min", "12 mins".
package standin.backend;

import java.util.Locale;

import static standin.backend.Backend.map;

class DirectionsRoute implements Backend.Routes {
    private static final double WALK_METRES_PER_SECOND = 5000.0 / 3600.0;

    @Override
    public Backend.Answer answer(Backend.Call call) {
        if (!call.is("GET", "api/directions/json")) {
            return null;
        }
        double[] from = Store.parseGeo(call.query("origin"));
        double[] to = Store.parseGeo(call.query("destination"));
        if (from == null || to == null) {
            return new Backend.Answer(Backend.GSON.toJson(map("routes", new Object[0], "status", "INVALID_REQUEST")));
        }
        long metres = Math.round(Store.distanceMetres(from[0], from[1], to[0], to[1]));
        long seconds = Math.round(metres / WALK_METRES_PER_SECOND);
        String distance = metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0);
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String duration = minutes == 1 ? "1 min" : minutes + " mins";
        Object leg = map("distance", map("text", distance, "value", metres),
                "duration", map("text", duration, "value", seconds));
        return new Backend.Answer(Backend.GSON.toJson(map("routes", new Object[]{map("legs", new Object[]{leg})},
                "status", "OK")));
    }
}
