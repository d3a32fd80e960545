/*
 * Keeps hard-coded latitude and longitude strings in paired static lists and turns them into
 * Google Maps LatLng lists for other code to read. loadPrimaryPoints refills primaryLats and
 * primaryLngs and zips them index by index into a new primaryPoints list of 172 points.
 * loadAllPoints refills the section A to D lists and appends their points, section by section, to
 * a new allPoints list. All state is static and shared by every caller, so a load has to run
 * before the matching getter returns any points. Each load swaps in a new list rather than editing
 * the one handed out before.
 */
package app.coastal;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class NetAreaPoints {

    /**
     * Private, so only loadAllPoints and reset assign it; it is null until one of them has run,
     * and getPrimaryPoints hands it out.
     */
    private static ArrayList<LatLng> allPoints;
    /**
     * Replaced by a new list on every loadPrimaryPoints call, so a caller holding an older
     * reference keeps the older points; being public, other classes can also read or assign it
     * directly.
     */
    public static ArrayList<LatLng> primaryPoints;
    public static ArrayList<LatLng> secondaryPoints;
    /**
     * Raw primary coordinates as decimal strings; entry i here and entry i of primaryLngs form one
     * point, so inserting or removing a value in only one of the two lists shifts every later
     * pair.
     */
    private static ArrayList<String> primaryLats=new ArrayList<String>();
    private static ArrayList<String> primaryLngs=new ArrayList<String>();

    /**
     * Section coordinate strings, kept as Lats/Lngs pairs with the same index pairing as the
     * primary lists; each fill method clears its own list before adding.
     */
    private static ArrayList<String> sectionALats=new ArrayList<>();
    private static ArrayList<String> sectionALngs=new ArrayList<>();
    private static ArrayList<String> sectionBLats=new ArrayList<>();
    private static ArrayList<String> sectionBLngs=new ArrayList<>();
    private static ArrayList<String> sectionCLats=new ArrayList<>();
    private static ArrayList<String> sectionCLngs=new ArrayList<>();
    private static ArrayList<String> sectionDLats=new ArrayList<>();
    private static ArrayList<String> sectionDLngs=new ArrayList<>();
    private static ArrayList<String> sectionELats=new ArrayList<>();
    private static ArrayList<String> sectionELngs=new ArrayList<>();

    /**
     * Scratch slots for the pair being parsed inside the load loops; after loadPrimaryPoints they
     * hold 18.75117593190 and 89.79749248530, the last pair added.
     */
    private static double lat;
    private static double lng;


    // Points built by loadPrimaryPoints()
    public static ArrayList<LatLng> getAllPoints(){
        // Hands out the stored list itself, not a copy, so edits by one caller are seen by every
        // later caller until the next loadPrimaryPoints swaps in a new list; returns null if
        // nothing has assigned primaryPoints yet.
        return primaryPoints;
    }

    public static ArrayList<LatLng> getSecondaryPoints(){
        return secondaryPoints;
    }

    // Points built by loadAllPoints()
    public static ArrayList<LatLng> getPrimaryPoints(){
        // Shares the list in the same way as above, but for allPoints: null before any
        // loadAllPoints or reset, and an empty list right after reset.
        return allPoints;
    }

    /**
     * The new list is assigned first and filled last, so if Double.parseDouble threw
     * NumberFormatException on some entry, primaryPoints would keep only the points parsed before
     * it.
     */
    public static void loadPrimaryPoints(){
        primaryPoints=new ArrayList();
        // Both fill methods clear their lists before adding, so calling loadPrimaryPoints twice
        // still gives 172 points rather than 344.
        fillPrimaryLats();
        fillPrimaryLngs();

        // The bound comes from primaryLats alone, so primaryLngs must hold at least as many
        // entries or get(i) throws IndexOutOfBoundsException; both lists hold 172.
        for(int i=0;i<primaryLats.size();i++)
        {
            // Index 0 yields LatLng(21.70292964060, 89.13546540580) and index 171 yields
            // LatLng(18.75117593190, 89.79749248530); points keep the order in which the strings
            // were added.
            lat = Double.parseDouble(primaryLats.get(i));
            lng = Double.parseDouble(primaryLngs.get(i));
            primaryPoints.add(new LatLng(lat,lng));
        }

    }
    /**
     * Latitudes fall from 21.70292964060 down to 18.75117593190, by roughly 0.0165 to 0.0178
     * degrees per entry; the blank lines between runs do not affect indexing.
     */
    private static void fillPrimaryLats(){
        // Clearing first keeps repeated loads from appending a second copy of all 172 strings.
        primaryLats.clear();
        primaryLats.add("21.70292964060");
        primaryLats.add("21.68523204280");
        primaryLats.add("21.66753439090");
        primaryLats.add("21.64983668500");
        primaryLats.add("21.63213892540");
        primaryLats.add("21.61444111260");
        primaryLats.add("21.59674324670");
        primaryLats.add("21.57904532810");
        primaryLats.add("21.56134735700");
        primaryLats.add("21.54364933390");
        primaryLats.add("21.52595125890");
        primaryLats.add("21.50825313230");
        primaryLats.add("21.49055495460");
        primaryLats.add("21.47285672590");

        primaryLats.add("21.45515853830");
        primaryLats.add("21.43747749090");
        primaryLats.add("21.41980915750");
        primaryLats.add("21.40214077020");
        primaryLats.add("21.38447232920");
        primaryLats.add("21.36680383490");
        primaryLats.add("21.34913528750");
        primaryLats.add("21.33146668740");
        primaryLats.add("21.31379803490");

        primaryLats.add("21.29612604410");
        primaryLats.add("21.27842851020");
        primaryLats.add("21.26071682450");
        primaryLats.add("21.24301808660");
        primaryLats.add("21.22525784610");
        primaryLats.add("21.20750558200");

        primaryLats.add("21.18975392120");
        primaryLats.add("21.17200222150");
        primaryLats.add("21.15425048310");
        primaryLats.add("21.13649870620");
        primaryLats.add("21.11874689120");
        primaryLats.add("21.10099503830");
        primaryLats.add("21.08324314770");

        primaryLats.add("21.06549121970");
        primaryLats.add("21.04773925470");
        primaryLats.add("21.02998725270");
        primaryLats.add("21.01223521420");

        primaryLats.add("20.99448313940");
        primaryLats.add("20.97673102850");
        primaryLats.add("20.95897888170");
        primaryLats.add("20.94122669950");
        primaryLats.add("20.92347448200");
        primaryLats.add("20.90572405300");

        primaryLats.add("20.88828017570");
        primaryLats.add("20.87106013640");
        primaryLats.add("20.85383998540");

        primaryLats.add("20.83661972350");
        primaryLats.add("20.81939935120");
        primaryLats.add("20.80217886910");
        primaryLats.add("20.78495827770");
        primaryLats.add("20.76773757770");
        primaryLats.add("20.75051676960");
        primaryLats.add("20.73329585410");
        primaryLats.add("20.71607483170");
        primaryLats.add("20.69885370300");
        primaryLats.add("20.68163354170");
        primaryLats.add("20.66442545100");
        primaryLats.add("20.64722068300");
        primaryLats.add("20.63001580840");
        primaryLats.add("20.61281082780");
        primaryLats.add("20.59560574190");
        primaryLats.add("20.57840055120");
        primaryLats.add("20.56119525630");
        primaryLats.add("20.54398985770");
        primaryLats.add("20.52678435620");
        primaryLats.add("20.50957875230");
        primaryLats.add("20.49237371980");
        primaryLats.add("20.47516970880");
        primaryLats.add("20.45796561430");
        primaryLats.add("20.44076141950");
        primaryLats.add("20.42355712490");
        primaryLats.add("20.40635273120");
        primaryLats.add("20.38914823890");
        primaryLats.add("20.37194364870");
        primaryLats.add("20.35473896120");
        primaryLats.add("20.33753417690");

        primaryLats.add("20.32032929640");
        primaryLats.add("20.30312432040");
        primaryLats.add("20.28591924930");
        primaryLats.add("20.26871408390");
        primaryLats.add("20.25150882470");
        primaryLats.add("20.23430347220");
        primaryLats.add("20.21709802720");
        primaryLats.add("20.19989249010");
        primaryLats.add("20.18268686160");
        primaryLats.add("20.16548114220");
        primaryLats.add("20.14827533260");
        primaryLats.add("20.13106943330");
        primaryLats.add("20.11386344490");
        primaryLats.add("20.09665736810");
        primaryLats.add("20.07945120330");
        primaryLats.add("20.06224495130");
        primaryLats.add("20.04503861260");
        primaryLats.add("20.02783218770");
        primaryLats.add("20.01062567730");

        primaryLats.add("19.99341908190");
        primaryLats.add("19.97621240220");
        primaryLats.add("19.95900563870");
        primaryLats.add("19.94179949630");
        primaryLats.add("19.92459568770");
        primaryLats.add("19.90739199910");
        primaryLats.add("19.89018822860");
        primaryLats.add("19.87298437680");
        primaryLats.add("19.85578044430");
        primaryLats.add("19.83857643170");
        primaryLats.add("19.82137233950");

        primaryLats.add("19.80416816850");
        primaryLats.add("19.78696391900");
        primaryLats.add("19.76975959180");
        primaryLats.add("19.75255518750");

        primaryLats.add("19.73535070660");
        primaryLats.add("19.71814614960");

        primaryLats.add("19.70094151730");
        primaryLats.add("19.68373681010");

        primaryLats.add("19.66653202880");
        primaryLats.add("19.64932717370");

        primaryLats.add("19.63212224570");
        primaryLats.add("19.61491724510");
        primaryLats.add("19.59771217270");

        primaryLats.add("19.58050702900");
        primaryLats.add("19.56330181460");
        primaryLats.add("19.54609653000");

        primaryLats.add("19.52889117600");
        primaryLats.add("19.51168575300");

        primaryLats.add("19.49448026160");
        primaryLats.add("19.47727470240");

        primaryLats.add("19.46006907610");
        primaryLats.add("19.44286338320");
        primaryLats.add("19.42565762420");

        primaryLats.add("19.40845179980");
        primaryLats.add("19.39124591060");

        primaryLats.add("19.37403995710");

        primaryLats.add("19.35683394000");

        primaryLats.add("19.33962785970");
        primaryLats.add("19.32242171690");

        primaryLats.add("19.30521551230");
        primaryLats.add("19.28800924620");

        primaryLats.add("19.27080291950");
        primaryLats.add("19.25359653250");

        primaryLats.add("19.23639008600");
        primaryLats.add("19.21918358050");

        primaryLats.add("19.20197620730");

        primaryLats.add("19.18476525700");
        primaryLats.add("19.16755384100");
        primaryLats.add("19.15034236890");
        primaryLats.add("19.13313084130");
        primaryLats.add("19.11591925880");

        primaryLats.add("19.09870762200");
        primaryLats.add("19.08149593140");

        primaryLats.add("19.06453130330");
        primaryLats.add("19.04803352250");

        primaryLats.add("19.03154622410");
        primaryLats.add("19.01505835710");

        primaryLats.add("18.99856992240");
        primaryLats.add("18.98208092110");

        primaryLats.add("18.96559135400");
        primaryLats.add("18.94910122210");

        primaryLats.add("18.93261052640");
        primaryLats.add("18.91611926790");

        primaryLats.add("18.89962744740");
        primaryLats.add("18.88313506580");

        primaryLats.add("18.86664212430");
        primaryLats.add("18.85014862370");

        primaryLats.add("18.83365456490");
        primaryLats.add("18.81715994890");

        primaryLats.add("18.80066477660");
        primaryLats.add("18.78416904910");

        primaryLats.add("18.76767276720");
        primaryLats.add("18.75117593190");
    }
    /**
     * Longitudes climb from 89.13546540580 to a peak of 89.94632880380 at index 152, then drop
     * back to 89.79749248530 at index 171, so the last 19 points move west while latitude keeps
     * falling.
     */
    private static void fillPrimaryLngs(){
        primaryLngs.clear();

        primaryLngs.add("89.13546540580");
        primaryLngs.add("89.13956129640");
        primaryLngs.add("89.14365637910");
        primaryLngs.add("89.14775065530");
        primaryLngs.add("89.15184412640");

        // Some entries carry ten decimals instead of eleven; Double.parseDouble needs no fixed
        // width, so the value is the same as it would be with a trailing zero.
        primaryLngs.add("89.1559367940");

        primaryLngs.add("89.16002865950");
        primaryLngs.add("89.16411972430");
        primaryLngs.add("89.16820998990");

        primaryLngs.add("89.17229945770");
        primaryLngs.add("89.17638812930");
        primaryLngs.add("89.18047600610");
        primaryLngs.add("89.18456308950");
        primaryLngs.add("89.1886493810");
        primaryLngs.add("89.19273532760");

        primaryLngs.add("89.19690390330");
        primaryLngs.add("89.20113361980");
        primaryLngs.add("89.20536251530");
        primaryLngs.add("89.20959059140");
        primaryLngs.add("89.21381784960");
        primaryLngs.add("89.21804429120");

        primaryLngs.add("89.2222699180");
        primaryLngs.add("89.22649473120");
        primaryLngs.add("89.23070281410");
        primaryLngs.add("89.23478579710");
        primaryLngs.add("89.23879704490");
        primaryLngs.add("89.24286792140");
        primaryLngs.add("89.24662578680");
        primaryLngs.add("89.25042740040");
        primaryLngs.add("89.25423176550");
        primaryLngs.add("89.25803542740");
        primaryLngs.add("89.26183838740");
        primaryLngs.add("89.26564064680");
        primaryLngs.add("89.26944220720");
        primaryLngs.add("89.27324306960");
        primaryLngs.add("89.27704323560");
        primaryLngs.add("89.28084270650");
        primaryLngs.add("89.28464148360");
        primaryLngs.add("89.28843956820");
        primaryLngs.add("89.29223696180");
        primaryLngs.add("89.29603366560");
        primaryLngs.add("89.29982968090");
        primaryLngs.add("89.30362500920");
        primaryLngs.add("89.30741965170");
        primaryLngs.add("89.31121360980");
        primaryLngs.add("89.31501429370");
        primaryLngs.add("89.32005983050");
        primaryLngs.add("89.32601404910");
        primaryLngs.add("89.33196709610");
        primaryLngs.add("89.33791897350");
        primaryLngs.add("89.34386968310");
        primaryLngs.add("89.34981922700");
        primaryLngs.add("89.35576760710");
        primaryLngs.add("89.36171482540");
        primaryLngs.add("89.36766088380");
        primaryLngs.add("89.37360578430");
        primaryLngs.add("89.37954952880");
        primaryLngs.add("89.38549211930");
        primaryLngs.add("89.39143705250");
        primaryLngs.add("89.39742048670");
        primaryLngs.add("89.40341393090");
        primaryLngs.add("89.40940621710");
        primaryLngs.add("89.41539734730");
        primaryLngs.add("89.42138732330");
        primaryLngs.add("89.42737614730");
        primaryLngs.add("89.43336382110");
        primaryLngs.add("89.43935034660");
        primaryLngs.add("89.44533572590");
        primaryLngs.add("89.45131996080");
        primaryLngs.add("89.45730523320");
        primaryLngs.add("89.46329299980");
        primaryLngs.add("89.46927968290");
        primaryLngs.add("89.47526522810");
        primaryLngs.add("89.48124963760");
        primaryLngs.add("89.48723291310");
        primaryLngs.add("89.49321505660");
        primaryLngs.add("89.49919607010");
        primaryLngs.add("89.50517595560");

        primaryLngs.add("89.51115471490");
        primaryLngs.add("89.51713235000");
        primaryLngs.add("89.52310886290");
        primaryLngs.add("89.52908425540");
        primaryLngs.add("89.53505852950");
        primaryLngs.add("89.54103168720");
        primaryLngs.add("89.54700373040");
        primaryLngs.add("89.55297466100");
        primaryLngs.add("89.55894448090");
        primaryLngs.add("89.56491319210");

        primaryLngs.add("89.57088079650");
        primaryLngs.add("89.57684729600");
        primaryLngs.add("89.58281269250");
        primaryLngs.add("89.58877698810");

        primaryLngs.add("89.59474018450");
        primaryLngs.add("89.60070228370");

        primaryLngs.add("89.60666328770");
        primaryLngs.add("89.61262319840");

        primaryLngs.add("89.61858201760");
        primaryLngs.add("89.62453974740");

        primaryLngs.add("89.63049638950");
        primaryLngs.add("89.63645194600");

        primaryLngs.add("89.64240641870");
        primaryLngs.add("89.64836208370");
        primaryLngs.add("89.65432447150");
        primaryLngs.add("89.66028643270");
        primaryLngs.add("89.66624731560");

        primaryLngs.add("89.67220712190");

        primaryLngs.add("89.67816585370");

        primaryLngs.add("89.68412351290");

        primaryLngs.add("89.69008010140");
        primaryLngs.add("89.69603562100");
        primaryLngs.add("89.70199007370");
        primaryLngs.add("89.70794346140");
        primaryLngs.add("89.71389578600");

        primaryLngs.add("89.71984704940");

        primaryLngs.add("89.72579725340");

        primaryLngs.add("89.73174640010");
        primaryLngs.add("89.73769449120");

        primaryLngs.add("89.74364152880");
        primaryLngs.add("89.74958751460");

        primaryLngs.add("89.75553245060");

        primaryLngs.add("89.76147633870");

        primaryLngs.add("89.76741918070");

        primaryLngs.add("89.77336097860");

        primaryLngs.add("89.77930173430");
        primaryLngs.add("89.78524144960");

        primaryLngs.add("89.79118012640");
        primaryLngs.add("89.79711776660");

        primaryLngs.add("89.80305437220");
        primaryLngs.add("89.80898994490");

        primaryLngs.add("89.81492448670");
        primaryLngs.add("89.82085799940");

        primaryLngs.add("89.82679048500");
        primaryLngs.add("89.83272194530");

        primaryLngs.add("89.83865238220");
        primaryLngs.add("89.84458179760");

        primaryLngs.add("89.85051019330");
        primaryLngs.add("89.85643757130");

        primaryLngs.add("89.86236393340");
        primaryLngs.add("89.86828928140");

        primaryLngs.add("89.87421361730");
        primaryLngs.add("89.88013694290");
        primaryLngs.add("89.88605926010");

        primaryLngs.add("89.89198057080");
        primaryLngs.add("89.89790087690");

        primaryLngs.add("89.90381757000");
        primaryLngs.add("89.90972191130");

        primaryLngs.add("89.91562393730");
        primaryLngs.add("89.92152496920");

        primaryLngs.add("89.92742500880");
        primaryLngs.add("89.93332405820");

        primaryLngs.add("89.93922211900");
        primaryLngs.add("89.94511919310");

        // Index 152, the largest longitude in the list; it pairs with latitude 19.06453130330.
        primaryLngs.add("89.94632880380");
        primaryLngs.add("89.93867830290");
        primaryLngs.add("89.93081990660");

        primaryLngs.add("89.92296325640");
        primaryLngs.add("89.91510835000");
        primaryLngs.add("89.90725518510");
        primaryLngs.add("89.89940375960");
        primaryLngs.add("89.89155407120");
        primaryLngs.add("89.88370611750");
        primaryLngs.add("89.87585989650");
        primaryLngs.add("89.86801540580");
        primaryLngs.add("89.86017264320");
        primaryLngs.add("89.85233160640");
        primaryLngs.add("89.84449229330");
        primaryLngs.add("89.83665470160");
        primaryLngs.add("89.82881882900");
        primaryLngs.add("89.82098467330");
        primaryLngs.add("89.81315223230");
        primaryLngs.add("89.80532150370");
        primaryLngs.add("89.79749248530");
    }

    /**
     * Drops the points of the last loadAllPoints(), so the next load starts from an empty set.
     */
    public static void reset(){
        // Afterwards getPrimaryPoints returns an empty list rather than null; the section string
        // lists keep their contents until the next loadAllPoints clears and refills them.
        allPoints=new ArrayList();
    }

    /**
     * Runs all eight fill calls before parsing anything, then appends sections in the order A, B,
     * C, D, so section A occupies indices 0 to 34 of allPoints, B 35 to 68, C 69 to 102 and D 103
     * to 127.
     */
    public static void loadAllPoints(){
        // A new list on each call means repeated loads do not pile up points, and a list handed
        // out earlier stays as it was.
        allPoints=new ArrayList();
        fillSectionALats();
        fillSectionALngs();
        fillSectionBLats();
        fillSectionBLngs();
        fillSectionCLats();
        fillSectionCLngs();
        fillSectionDLats();
        fillSectionDLngs();
        // Each loop takes its bound from the Lats list and reads the same index from the Lngs
        // list, so both lists of a section must stay the same length; section A has 35 pairs, the
        // first being LatLng(19.320481, 85.022909).
        for(int i=0;i<sectionALats.size();i++)
        {

            lat = Double.parseDouble(sectionALats.get(i));
            lng = Double.parseDouble(sectionALngs.get(i));
            allPoints.add(new LatLng(lat,lng));
        }

        // Section B adds 34 pairs, starting with LatLng(19.915361, 86.325265).
        for(int i=0;i<sectionBLats.size();i++)
        {

            lat = Double.parseDouble(sectionBLats.get(i));
            lng = Double.parseDouble(sectionBLngs.get(i));
            allPoints.add(new LatLng(lat,lng));
        }

        // Section C adds 34 pairs, starting with LatLng(20.768236, 86.966288).
        for(int i=0;i<sectionCLats.size();i++)
        {

            lat = Double.parseDouble(sectionCLats.get(i));
            lng = Double.parseDouble(sectionCLngs.get(i));
            allPoints.add(new LatLng(lat,lng));
        }
        // Section D adds 25 pairs, starting with LatLng(20.791205, 86.87804).
        for(int i=0;i<sectionDLats.size();i++)
        {

            lat = Double.parseDouble(sectionDLats.get(i));
            lng = Double.parseDouble(sectionDLngs.get(i));
            allPoints.add(new LatLng(lat,lng));
        }
        for(int i=0;i<sectionELats.size();i++)
        {

            lat = Double.parseDouble(sectionELats.get(i));
            lng = Double.parseDouble(sectionELngs.get(i));
            allPoints.add(new LatLng(lat,lng));
        }
    }

    /**
     * The first ten latitudes fall by about 0.01195 per entry from 19.320481 to 19.212878, the
     * next twenty rise to 19.440222, and the last five, written with seven decimals, fall outside
     * that stepping.
     */
    private static void fillSectionALats(){
        // Clearing keeps the list at 35 entries however often loadAllPoints runs.
        sectionALats.clear();

        sectionALats.add("19.320481");
        sectionALats.add("19.308528");
        sectionALats.add("19.296574");
        sectionALats.add("19.28462");

        sectionALats.add("19.272665");
        sectionALats.add("19.260709");
        sectionALats.add("19.248753");
        sectionALats.add("19.236795");
        sectionALats.add("19.224837");
        sectionALats.add("19.212878");

        // Index 10 starts the rise and pairs with longitude 85.165035, so latitude turns back at
        // index 9 while longitude keeps climbing until index 19.
        sectionALats.add("19.220192");
        sectionALats.add("19.232187");
        sectionALats.add("19.244181");
        sectionALats.add("19.256173");
        sectionALats.add("19.268163");
        sectionALats.add("19.280153");
        sectionALats.add("19.29214");
        sectionALats.add("19.304126");

        sectionALats.add("19.316111");
        sectionALats.add("19.328094");

        sectionALats.add("19.339859");

        sectionALats.add("19.351014");
        sectionALats.add("19.362168");
        sectionALats.add("19.373321");
        sectionALats.add("19.384474");
        sectionALats.add("19.395625");
        sectionALats.add("19.406775");
        sectionALats.add("19.417925");
        sectionALats.add("19.429074");
        sectionALats.add("19.440222");


        // Indices 30 to 34 follow; index 30 pairs with longitude 85.0394339 to give
        // LatLng(19.3317055, 85.0394339).
        sectionALats.add("19.3317055");

        sectionALats.add("19.343821");

        sectionALats.add("19.4189698");

        sectionALats.add("19.3722165");

        sectionALats.add("19.3895434");
    }

    /**
     * Longitudes climb by about 0.01422 per entry from 85.022909 to 85.292672 at index 19, then
     * drop by about 0.01492 per entry to 85.164886 at index 29; index 9, where latitude bottoms
     * out, is LatLng(19.212878, 85.150856).
     */
    private static void fillSectionALngs(){
        sectionALngs.clear();

        sectionALngs.add("85.022909");
        sectionALngs.add("85.037133");
        sectionALngs.add("85.051356");
        sectionALngs.add("85.065577");
        sectionALngs.add("85.079795");
        sectionALngs.add("85.094012");
        sectionALngs.add("85.108226");
        sectionALngs.add("85.122438");

        sectionALngs.add("85.136648");
        sectionALngs.add("85.150856");
        sectionALngs.add("85.165035");

        sectionALngs.add("85.179208");
        sectionALngs.add("85.193384");
        sectionALngs.add("85.207562");
        sectionALngs.add("85.221742");
        sectionALngs.add("85.235924");

        sectionALngs.add("85.250108");
        sectionALngs.add("85.264294");
        sectionALngs.add("85.278482");

        sectionALngs.add("85.292672");

        // Index 20, the first falling longitude, pairs with latitude 19.339859.
        sectionALngs.add("85.299264");
        sectionALngs.add("85.284342");
        sectionALngs.add("85.269418");
        sectionALngs.add("85.254491");
        sectionALngs.add("85.239562");
        sectionALngs.add("85.224631");
        sectionALngs.add("85.209698");
        sectionALngs.add("85.194763");
        sectionALngs.add("85.179826");
        sectionALngs.add("85.164886");


        sectionALngs.add("85.0394339");

        sectionALngs.add("85.0649818");

        sectionALngs.add("85.1388434");

        sectionALngs.add("85.0981441");

        sectionALngs.add("85.1079288");

    }

    /**
     * The first nine latitudes fall by about 0.00927 per entry from 19.915361 to 19.841201, the
     * next nineteen rise to 20.033371 at index 27, and indices 28 to 33 hold seven-decimal values.
     */
    private static void fillSectionBLats(){
        sectionBLats.clear();

        sectionBLats.add("19.915361");
        sectionBLats.add("19.906095");
        sectionBLats.add("19.896828");
        sectionBLats.add("19.887559");
        sectionBLats.add("19.87829");

        sectionBLats.add("19.869019");
        sectionBLats.add("19.859748");
        sectionBLats.add("19.850475");
        sectionBLats.add("19.841201");

        sectionBLats.add("19.851642");
        sectionBLats.add("19.863694");
        sectionBLats.add("19.875744");
        sectionBLats.add("19.887793");
        sectionBLats.add("19.89984");
        sectionBLats.add("19.911885");
        sectionBLats.add("19.923929");
        sectionBLats.add("19.935971");
        sectionBLats.add("19.948011");
        sectionBLats.add("19.96005");
        sectionBLats.add("19.968446");

        sectionBLats.add("19.976566");

        sectionBLats.add("19.984685");

        sectionBLats.add("19.992802");

        sectionBLats.add("20.000919");
        sectionBLats.add("20.009034");
        sectionBLats.add("20.017147");
        sectionBLats.add("20.02526");
        sectionBLats.add("20.033371");

        sectionBLats.add("19.9275724");

        sectionBLats.add("19.9370919");

        sectionBLats.add("19.9519938");

        sectionBLats.add("19.9788229");

        sectionBLats.add("20.0114112");

        sectionBLats.add("19.9236721");

    }

    /**
     * Longitudes rise from 86.325265 to 86.597317 at index 18, then fall to 86.446549 at index 27;
     * index 28 pairs latitude 19.9275724 with longitude 86.3316419.
     */
    private static void fillSectionBLngs(){
        sectionBLngs.clear();

        sectionBLngs.add("86.325265");
        sectionBLngs.add("86.341586");
        sectionBLngs.add("86.357904");
        sectionBLngs.add("86.37422");
        sectionBLngs.add("86.390534");

        sectionBLngs.add("86.406846");
        sectionBLngs.add("86.423155");
        sectionBLngs.add("86.439463");
        sectionBLngs.add("86.455768");

        sectionBLngs.add("86.470062");
        sectionBLngs.add("86.484193");
        sectionBLngs.add("86.498326");
        sectionBLngs.add("86.512461");
        sectionBLngs.add("86.526599");
        sectionBLngs.add("86.540738");
        sectionBLngs.add("86.55488");
        sectionBLngs.add("86.569024");
        sectionBLngs.add("86.583169");
        sectionBLngs.add("86.597317");
        // Index 19, the first falling longitude, pairs with latitude 19.968446 while latitude is
        // still rising.
        sectionBLngs.add("86.582514");

        sectionBLngs.add("86.565526");
        sectionBLngs.add("86.548535");
        sectionBLngs.add("86.531543");
        sectionBLngs.add("86.514548");
        sectionBLngs.add("86.497552");
        sectionBLngs.add("86.480553");
        sectionBLngs.add("86.463552");
        sectionBLngs.add("86.446549");

        sectionBLngs.add("86.3316419");
        sectionBLngs.add("86.3646867");
        sectionBLngs.add("86.398874");
        sectionBLngs.add("86.4138944");
        sectionBLngs.add("86.4322622");

        sectionBLngs.add("86.3169916");


    }

    /**
     * Latitudes stay between 20.730981 and 20.867097 and move in uneven steps, for example up
     * 0.002942 from index 0 to 1 but up 0.017243 from index 15 to 16.
     */
    private static void fillSectionCLats(){
        sectionCLats.clear();

        sectionCLats.add("20.768236");
        sectionCLats.add("20.771178");
        sectionCLats.add("20.769745");
        sectionCLats.add("20.769487");
        sectionCLats.add("20.761205");

        sectionCLats.add("20.74503");
        sectionCLats.add("20.730981");

        sectionCLats.add("20.733631");
        sectionCLats.add("20.74297");
        sectionCLats.add("20.754206");
        sectionCLats.add("20.76544");

        sectionCLats.add("20.776673");
        sectionCLats.add("20.778966");
        sectionCLats.add("20.771635");
        sectionCLats.add("20.764302");
        sectionCLats.add("20.761964");
        // From index 15 to 21 latitude climbs by a steady 0.017243 per entry, reaching 20.865422.
        sectionCLats.add("20.779207");
        sectionCLats.add("20.79645");
        sectionCLats.add("20.813693");
        sectionCLats.add("20.830936");
        sectionCLats.add("20.848179");
        sectionCLats.add("20.865422");
        sectionCLats.add("20.867097");

        sectionCLats.add("20.863796");
        sectionCLats.add("20.860493");
        sectionCLats.add("20.857188");
        sectionCLats.add("20.85388");
        sectionCLats.add("20.85057");
        sectionCLats.add("20.847258");
        sectionCLats.add("20.843944");



        sectionCLats.add("20.8425522");

        sectionCLats.add("20.8340492");

        sectionCLats.add("20.8017678");
        sectionCLats.add("20.7871303");

    }
    /**
     * Sits between the two section C fill methods, but only the call order in loadAllPoints
     * decides when it runs; latitudes here jump rather than step, for example from 20.748478 at
     * index 2 to 20.504162 at index 3.
     */
    private static void fillSectionDLats(){
        sectionDLats.clear();
        sectionDLats.add("20.791205");
        sectionDLats.add("20.777512");
        sectionDLats.add("20.748478");
        sectionDLats.add("20.504162");
        sectionDLats.add("20.533641");
        sectionDLats.add("20.555186");
        sectionDLats.add("20.576799");
        sectionDLats.add("20.598727");
        sectionDLats.add("20.618703");
        sectionDLats.add("20.638943");
        sectionDLats.add("20.658666");
        sectionDLats.add("20.679448");
        sectionDLats.add("20.701456");
        sectionDLats.add("20.723074");
        sectionDLats.add("20.755237");
        sectionDLats.add("20.767645");
        sectionDLats.add("20.771904");
        sectionDLats.add("20.769638");
        sectionDLats.add("20.784107");
        sectionDLats.add("20.789553");
        sectionDLats.add("20.634893");
        sectionDLats.add("20.7059409");

        sectionDLats.add("20.3875249");

        sectionDLats.add("20.4840395");

        sectionDLats.add("20.3791575");
    }

    /**
     * Longitudes rise from 86.966288 to 87.192046 at index 15, where latitude is 20.761964, then
     * fall back to 86.9811059 at index 33.
     */
    private static void fillSectionCLngs(){
        sectionCLngs.clear();

        sectionCLngs.add("86.966288");
        sectionCLngs.add("86.984551");
        sectionCLngs.add("87.003605");
        sectionCLngs.add("87.020999");
        sectionCLngs.add("87.037242");

        sectionCLngs.add("87.039759");
        sectionCLngs.add("87.048692");

        sectionCLngs.add("87.067599");
        sectionCLngs.add("87.083403");
        sectionCLngs.add("87.098328");
        sectionCLngs.add("87.113255");
        sectionCLngs.add("87.128185");
        sectionCLngs.add("87.144332");
        sectionCLngs.add("87.161789");
        sectionCLngs.add("87.179243");
        sectionCLngs.add("87.192046");

        sectionCLngs.add("87.186631");
        sectionCLngs.add("87.181215");
        sectionCLngs.add("87.175798");
        sectionCLngs.add("87.17038");
        sectionCLngs.add("87.164962");
        sectionCLngs.add("87.159543");

        // From index 22 to 29 the fall is a near-constant 0.0188 per entry.
        sectionCLngs.add("87.143978");
        sectionCLngs.add("87.125173");
        sectionCLngs.add("87.106368");
        sectionCLngs.add("87.087564");
        sectionCLngs.add("87.06876");
        sectionCLngs.add("87.049956");
        sectionCLngs.add("87.031152");


        sectionCLngs.add("87.012349");

        sectionCLngs.add("86.9925306");

        sectionCLngs.add("86.9890973");

        sectionCLngs.add("86.9840242");

        sectionCLngs.add("86.9811059");

    }

    /**
     * Pairing by index with the latitudes, entry 0 is LatLng(20.791205, 86.87804) and entry 24,
     * the last, is LatLng(20.3791575, 86.7612881).
     */
    private static void fillSectionDLngs(){
        sectionDLngs.clear();
        sectionDLngs.add("86.87804");
        sectionDLngs.add("86.843933");
        sectionDLngs.add("86.825613");
        sectionDLngs.add("86.770672");
        sectionDLngs.add("86.788244");
        sectionDLngs.add("86.818235");
        sectionDLngs.add("86.848156");
        sectionDLngs.add("86.878127");
        sectionDLngs.add("86.90986");
        sectionDLngs.add("86.941448");
        sectionDLngs.add("86.973406");
        sectionDLngs.add("87.004497");
        sectionDLngs.add("87.034277");
        sectionDLngs.add("87.052223");
        sectionDLngs.add("87.040207");
        sectionDLngs.add("87.012314");
        sectionDLngs.add("86.974725");
        sectionDLngs.add("86.949881");
        sectionDLngs.add("86.936101");
        sectionDLngs.add("86.898292");
        // Index 20 pairs this seven-decimal longitude with the six-decimal latitude 20.634893,
        // because the seven-decimal latitudes only begin at index 21.
        sectionDLngs.add("86.7124895");

        sectionDLngs.add("86.7462929");

        sectionDLngs.add("86.7358822");

        sectionDLngs.add("86.7303891");

        sectionDLngs.add("86.7612881");

    }


}
