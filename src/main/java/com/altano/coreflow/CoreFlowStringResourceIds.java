/*
 * Holds only int constants: lettered fields with literal values, then named fields that copy ids
 * from R.string of this package. Across the lettered fields the values form one numeric sequence
 * that crosses name families: resIdLowerA through resIdLowerZ, then resIdA to resIdZ, then the
 * suffixed families suffix by suffix, lower-case before upper-case each time. The named block is
 * kept in character-code order of field name; the six field-check fields at the end are not.
 */
package com.altano.coreflow;

// Resource ids of the core flow module.
public final class CoreFlowStringResourceIds {

    /**
     * Every field here is a compile-time constant, so javac copies its value into each class that
     * reads it. If a value changes, every user of the field must be recompiled, or it keeps the
     * old number.
     */
    public static final int resIdA = 2131821461;
    /**
     * Some numbers are skipped, for example between resIdA and resIdB. Any code that walks from
     * one id to the next by adding one would hit numbers this class does not define.
     */
    public static final int resIdB = 2131821463;
    /**
     * From resIdB to resIdI each single upper-case letter is one above the one before: resIdB is
     * 2131821463, resIdC 2131821464 and resIdI 2131821470.
     */
    public static final int resIdC = 2131821464;
    public static final int resIdD = 2131821465;
    public static final int resIdE = 2131821466;
    public static final int resIdF = 2131821467;
    public static final int resIdG = 2131821468;
    public static final int resIdH = 2131821469;
    public static final int resIdI = 2131821470;
    /**
     * The upper-case single-letter fields rise in step with the alphabet, but not by one each
     * time. Order by name and order by value agree here, and only here.
     */
    public static final int resIdJ = 2131821472;
    /**
     * resIdK is three above resIdJ (2131821472 to 2131821475), the widest step among the single
     * upper-case letters; 2131821473 and 2131821474 belong to no field in this class.
     */
    public static final int resIdK = 2131821475;
    public static final int resIdL = 2131821476;
    public static final int resIdM = 2131821477;
    /**
     * resIdN skips one value after resIdM (2131821477 to 2131821479); from resIdN on, each letter
     * adds exactly one, ending at resIdZ.
     */
    public static final int resIdN = 2131821479;
    public static final int resIdO = 2131821480;
    public static final int resIdP = 2131821481;
    public static final int resIdQ = 2131821482;
    public static final int resIdR = 2131821483;
    public static final int resIdS = 2131821484;
    public static final int resIdT = 2131821485;
    public static final int resIdU = 2131821486;
    public static final int resIdV = 2131821487;
    public static final int resIdW = 2131821488;
    public static final int resIdX = 2131821489;
    public static final int resIdY = 2131821490;
    /**
     * resIdZ, 2131821491, is one below resIdLowerA0 at 2131821492, so by value the single letters
     * run straight on into the suffixed lower-case family.
     */
    public static final int resIdZ = 2131821491;
    /**
     * resIdLowerA sits far below the other values in this class. Do not assume the fields form one
     * contiguous block from resIdLowerA up to resIdZ.
     */
    public static final int resIdLowerA = 2131820545;
    /**
     * The lower-case letters from b to z come before the upper-case letters by value. resIdLowerZ
     * is still below resIdA, so comparing names gives no hint about comparing values.
     */
    public static final int resIdLowerB = 2131821432;
    /**
     * resIdLowerB to resIdLowerF step by one (2131821432 to 2131821436); resIdLowerG and
     * resIdLowerH each skip one value, landing on 2131821438 and 2131821440.
     */
    public static final int resIdLowerC = 2131821433;
    public static final int resIdLowerD = 2131821434;
    public static final int resIdLowerE = 2131821435;
    public static final int resIdLowerF = 2131821436;
    public static final int resIdLowerG = 2131821438;
    public static final int resIdLowerH = 2131821440;
    public static final int resIdLowerI = 2131821441;
    public static final int resIdLowerJ = 2131821442;
    public static final int resIdLowerK = 2131821443;
    public static final int resIdLowerL = 2131821444;
    public static final int resIdLowerM = 2131821445;
    public static final int resIdLowerN = 2131821446;
    public static final int resIdLowerO = 2131821447;
    public static final int resIdLowerP = 2131821448;
    public static final int resIdLowerQ = 2131821449;
    public static final int resIdLowerR = 2131821450;
    /**
     * resIdLowerS is three above resIdLowerR (2131821450 to 2131821453), the widest step from
     * resIdLowerB to resIdLowerZ; from here each letter adds one, up to 2131821460.
     */
    public static final int resIdLowerS = 2131821453;
    public static final int resIdLowerT = 2131821454;
    public static final int resIdLowerU = 2131821455;
    public static final int resIdLowerV = 2131821456;
    public static final int resIdLowerW = 2131821457;
    public static final int resIdLowerX = 2131821458;
    public static final int resIdLowerY = 2131821459;
    /**
     * resIdLowerZ at 2131821460 is exactly one below resIdA at 2131821461, so no value lies
     * between the two single-letter families.
     */
    public static final int resIdLowerZ = 2131821460;

    /**
     * In each lettered group, the digit suffix climbs with the value: suffix 0 is lowest and the
     * last suffix is highest. The gaps between suffixes are uneven, so no entry can be worked out
     * from a neighbour.
     */
    public static final int resIdA0 = 2131821526;
    /**
     * resIdA1 (2131821586) is one above resIdLowerZ1 (2131821585); between resIdA0 and resIdA1 lie
     * the rest of the upper-case suffix-0 entries and all of the lower-case suffix-1 entries.
     */
    public static final int resIdA1 = 2131821586;
    /**
     * resIdA2 (2131821654) follows resIdLowerZ2 (2131821653), and the upper-case suffix-2 entries
     * are dense: each letter adds one, so resIdZ2 is 2131821654 + 25 = 2131821679.
     */
    public static final int resIdA2 = 2131821654;
    /**
     * resIdA3 (2131821714) follows resIdLowerZ3 (2131821713); suffix 3 is dense too, reaching
     * resIdZ3 at 2131821714 + 25 = 2131821739, one below resIdLowerA4.
     */
    public static final int resIdA3 = 2131821714;
    /**
     * resIdA4 and resIdA5 jump well past the 0 to 3 entries, for example from 2131821714 to
     * 2131822304. A range check that only spans the low entries would leave these out.
     */
    public static final int resIdA4 = 2131822304;
    /**
     * resIdA5 (2131822534) and resIdB5 (2131822539) lie above every other field, including
     * resIdLowerZ5 at 2131822531; resIdB5 holds the largest value in the class.
     */
    public static final int resIdA5 = 2131822534;

    /**
     * Group B sits one above group A in suffixes 0 to 3 (2131821527, 2131821587, 2131821655,
     * 2131821715), but resIdB4 and resIdB5 are each five above their A entries, so that offset
     * does not carry into the high entries.
     */
    public static final int resIdB0 = 2131821527;
    public static final int resIdB1 = 2131821587;
    public static final int resIdB2 = 2131821655;
    public static final int resIdB3 = 2131821715;
    public static final int resIdB4 = 2131822309;
    public static final int resIdB5 = 2131822539;

    /**
     * Groups C to Z stop at suffix 4, while groups A, B and every lower-case group go up to 5.
     * Code that loops over suffixes must not expect a 5 for these letters.
     */
    public static final int resIdC0 = 2131821528;
    /**
     * Suffix 1 steps by one from resIdA1 to resIdR1 (2131821586 to 2131821603) with no break at G,
     * unlike suffix 0.
     */
    public static final int resIdC1 = 2131821588;
    public static final int resIdC2 = 2131821656;
    public static final int resIdC3 = 2131821716;
    /**
     * resIdC4 is only one above resIdB4 (2131822309 to 2131822310), while resIdB4 is five above
     * resIdA4; steps between neighbouring letters in upper-case suffix 4 range from 1 to 11.
     */
    public static final int resIdC4 = 2131822310;

    /**
     * resIdD0 to resIdD3 are each one above the C entry with the same suffix, yet resIdD4
     * (2131822314) is four above resIdC4.
     */
    public static final int resIdD0 = 2131821529;
    public static final int resIdD1 = 2131821589;
    public static final int resIdD2 = 2131821657;
    public static final int resIdD3 = 2131821717;
    public static final int resIdD4 = 2131822314;

    /**
     * resIdE0 and resIdF0 continue the one-step run of suffix 0 that goes from resIdA0
     * (2131821526) to resIdF0 (2131821531).
     */
    public static final int resIdE0 = 2131821530;
    public static final int resIdE1 = 2131821590;
    public static final int resIdE2 = 2131821658;
    public static final int resIdE3 = 2131821718;
    public static final int resIdE4 = 2131822315;

    public static final int resIdF0 = 2131821531;
    public static final int resIdF1 = 2131821591;
    public static final int resIdF2 = 2131821659;
    public static final int resIdF3 = 2131821719;
    /**
     * resIdA4 to resIdZ4 span 2131822304 to 2131822403, 99 steps for 25 gaps, and no other field
     * falls inside that span, so most of its values are used by no field here.
     */
    public static final int resIdF4 = 2131822320;

    /**
     * Inside the suffix-0 column the values do not always step by one. resIdF0 is 2131821531 and
     * resIdG0 is 2131821533.
     */
    public static final int resIdG0 = 2131821533;
    public static final int resIdG1 = 2131821592;
    public static final int resIdG2 = 2131821660;
    public static final int resIdG3 = 2131821720;
    public static final int resIdG4 = 2131822321;

    /**
     * Group H is one above group G in suffixes 0 to 3 (for example 2131821533 to 2131821534), but
     * resIdH4 is six above resIdG4 (2131822321 to 2131822327).
     */
    public static final int resIdH0 = 2131821534;
    public static final int resIdH1 = 2131821593;
    public static final int resIdH2 = 2131821661;
    public static final int resIdH3 = 2131821721;
    public static final int resIdH4 = 2131822327;

    public static final int resIdI0 = 2131821535;
    public static final int resIdI1 = 2131821594;
    public static final int resIdI2 = 2131821662;
    public static final int resIdI3 = 2131821722;
    /**
     * resIdI4 (2131822328) is one above resIdH4 and resIdJ4 (2131822334) six above it, so from G
     * to K suffix 4 alternates steps of six and one.
     */
    public static final int resIdI4 = 2131822328;

    public static final int resIdJ0 = 2131821536;
    public static final int resIdJ1 = 2131821595;
    public static final int resIdJ2 = 2131821663;
    public static final int resIdJ3 = 2131821723;
    public static final int resIdJ4 = 2131822334;

    public static final int resIdK0 = 2131821537;
    public static final int resIdK1 = 2131821596;
    public static final int resIdK2 = 2131821664;
    public static final int resIdK3 = 2131821724;
    public static final int resIdK4 = 2131822335;

    public static final int resIdL0 = 2131821538;
    public static final int resIdL1 = 2131821597;
    public static final int resIdL2 = 2131821665;
    public static final int resIdL3 = 2131821725;
    /**
     * resIdL4 is three above resIdK4 (2131822335 to 2131822338), and resIdM4 is six above resIdL4.
     */
    public static final int resIdL4 = 2131822338;

    public static final int resIdM0 = 2131821539;
    public static final int resIdM1 = 2131821598;
    public static final int resIdM2 = 2131821666;
    public static final int resIdM3 = 2131821726;
    public static final int resIdM4 = 2131822344;

    public static final int resIdN0 = 2131821540;
    public static final int resIdN1 = 2131821599;
    public static final int resIdN2 = 2131821667;
    public static final int resIdN3 = 2131821727;
    public static final int resIdN4 = 2131822348;

    public static final int resIdO0 = 2131821541;
    public static final int resIdO1 = 2131821600;
    public static final int resIdO2 = 2131821668;
    public static final int resIdO3 = 2131821728;
    /**
     * resIdN4 to resIdQ4 run 2131822348, 2131822349, 2131822350 and 2131822351, the longest
     * one-step stretch in upper-case suffix 4.
     */
    public static final int resIdO4 = 2131822349;

    public static final int resIdP0 = 2131821542;
    public static final int resIdP1 = 2131821601;
    public static final int resIdP2 = 2131821669;
    public static final int resIdP3 = 2131821729;
    public static final int resIdP4 = 2131822350;

    public static final int resIdQ0 = 2131821543;
    public static final int resIdQ1 = 2131821602;
    public static final int resIdQ2 = 2131821670;
    public static final int resIdQ3 = 2131821730;
    public static final int resIdQ4 = 2131822351;

    /**
     * resIdR0 jumps by four from resIdQ0, and resIdW0 jumps by four from resIdV0. So the suffix-0
     * column is not a dense run either.
     */
    public static final int resIdR0 = 2131821547;
    public static final int resIdR1 = 2131821603;
    public static final int resIdR2 = 2131821671;
    public static final int resIdR3 = 2131821731;
    /**
     * resIdR4 is five above resIdQ4 (2131822351 to 2131822356), and resIdS4 two above it.
     */
    public static final int resIdR4 = 2131822356;

    /**
     * resIdS0 is two above resIdR0 (2131821547 to 2131821549); from resIdS0 to resIdV0 the
     * suffix-0 entries step by one again.
     */
    public static final int resIdS0 = 2131821549;
    public static final int resIdS1 = 2131821605;
    public static final int resIdS2 = 2131821672;
    public static final int resIdS3 = 2131821732;
    public static final int resIdS4 = 2131822358;

    public static final int resIdT0 = 2131821550;
    /**
     * resIdT1 is six above resIdS1, which breaks the step-by-one pattern of the suffix-1 entries
     * before it.
     */
    public static final int resIdT1 = 2131821611;
    public static final int resIdT2 = 2131821673;
    public static final int resIdT3 = 2131821733;
    public static final int resIdT4 = 2131822368;

    public static final int resIdU0 = 2131821551;
    /**
     * resIdU1 is one above resIdT1, at 2131821612, but resIdV1 then skips a value to 2131821614.
     */
    public static final int resIdU1 = 2131821612;
    public static final int resIdU2 = 2131821674;
    public static final int resIdU3 = 2131821734;
    public static final int resIdU4 = 2131822370;

    public static final int resIdV0 = 2131821552;
    public static final int resIdV1 = 2131821614;
    public static final int resIdV2 = 2131821675;
    public static final int resIdV3 = 2131821735;
    /**
     * resIdV4 is eleven above resIdU4 (2131822370 to 2131822381), the widest step between
     * neighbouring letters in upper-case suffix 4; resIdT4 is ten above resIdS4.
     */
    public static final int resIdV4 = 2131822381;

    public static final int resIdW0 = 2131821556;
    public static final int resIdW1 = 2131821615;
    public static final int resIdW2 = 2131821676;
    public static final int resIdW3 = 2131821736;
    /**
     * resIdW4 (2131822385) is four above resIdV4, resIdX4 (2131822391) six above resIdW4, and
     * resIdY4 (2131822399) eight above resIdX4.
     */
    public static final int resIdW4 = 2131822385;

    public static final int resIdX0 = 2131821557;
    public static final int resIdX1 = 2131821616;
    public static final int resIdX2 = 2131821677;
    public static final int resIdX3 = 2131821737;
    public static final int resIdX4 = 2131822391;

    public static final int resIdY0 = 2131821558;
    public static final int resIdY1 = 2131821617;
    public static final int resIdY2 = 2131821678;
    public static final int resIdY3 = 2131821738;
    public static final int resIdY4 = 2131822399;

    /**
     * resIdZ0 (2131821559) is one below resIdLowerA1 (2131821560); through suffix 3, each
     * upper-case suffix likewise ends one below the first entry of the next lower-case suffix.
     */
    public static final int resIdZ0 = 2131821559;
    public static final int resIdZ1 = 2131821618;
    public static final int resIdZ2 = 2131821679;
    public static final int resIdZ3 = 2131821739;
    /**
     * resIdZ4 (2131822403) is one below resIdLowerA5 (2131822404), so the same hand-off links
     * suffix 4 of the upper-case family to suffix 5 of the lower-case family.
     */
    public static final int resIdZ4 = 2131822403;

    /**
     * The lower-case groups have six entries each, suffix 0 to 5. Suffix 0 of this family sits
     * below suffix 0 of the upper-case family: resIdLowerA0 is 2131821492 and resIdA0 is
     * 2131821526.
     */
    public static final int resIdLowerA0 = 2131821492;
    /**
     * resIdLowerA1 (2131821560) is 68 above resIdLowerA0, and lower-case suffix 1 is dense:
     * resIdLowerZ1 is 2131821560 + 25 = 2131821585.
     */
    public static final int resIdLowerA1 = 2131821560;
    /**
     * Lower-case suffix 2 steps by one from resIdLowerA2 (2131821619) to resIdLowerP2
     * (2131821634), then steps of 6, 1, 1, 1, 2, 1, 1, 1, 3 and 2 lead up to resIdLowerZ2 at
     * 2131821653.
     */
    public static final int resIdLowerA2 = 2131821619;
    public static final int resIdLowerA3 = 2131821680;
    /**
     * Here suffix 4 stays close to suffix 3 up to resIdLowerQ4, then jumps far higher from
     * resIdLowerR4 on. Neither pattern should be assumed for the whole column.
     */
    public static final int resIdLowerA4 = 2131821740;
    /**
     * resIdLowerA5 to resIdLowerD5 step by one (2131822404 to 2131822407), then resIdLowerE5 jumps
     * fourteen to 2131822421; lower-case suffix 5 spans 127 values for 26 fields.
     */
    public static final int resIdLowerA5 = 2131822404;

    /**
     * Within group B the steps from suffix 0 to suffix 5 are 68, 59, 61, 60 and 664 (2131821493 up
     * to 2131822405).
     */
    public static final int resIdLowerB0 = 2131821493;
    public static final int resIdLowerB1 = 2131821561;
    public static final int resIdLowerB2 = 2131821620;
    public static final int resIdLowerB3 = 2131821681;
    public static final int resIdLowerB4 = 2131821741;
    public static final int resIdLowerB5 = 2131822405;

    public static final int resIdLowerC0 = 2131821494;
    public static final int resIdLowerC1 = 2131821562;
    public static final int resIdLowerC2 = 2131821621;
    public static final int resIdLowerC3 = 2131821682;
    public static final int resIdLowerC4 = 2131821742;
    public static final int resIdLowerC5 = 2131822406;

    public static final int resIdLowerD0 = 2131821495;
    public static final int resIdLowerD1 = 2131821563;
    public static final int resIdLowerD2 = 2131821622;
    public static final int resIdLowerD3 = 2131821683;
    public static final int resIdLowerD4 = 2131821743;
    public static final int resIdLowerD5 = 2131822407;

    /**
     * resIdLowerE0 (2131821501) is six above resIdLowerD0, and resIdLowerF0 four above it; from
     * resIdLowerF0 the suffix-0 entries step by one to resIdLowerZ0 at 2131821525, one below
     * resIdA0.
     */
    public static final int resIdLowerE0 = 2131821501;
    public static final int resIdLowerE1 = 2131821564;
    public static final int resIdLowerE2 = 2131821623;
    public static final int resIdLowerE3 = 2131821684;
    public static final int resIdLowerE4 = 2131821744;
    public static final int resIdLowerE5 = 2131822421;

    public static final int resIdLowerF0 = 2131821505;
    public static final int resIdLowerF1 = 2131821565;
    public static final int resIdLowerF2 = 2131821624;
    /**
     * resIdLowerF3 is two above resIdLowerE3, while resIdLowerF2 is one above resIdLowerE2: the
     * gap between two letters changes from one suffix to the next.
     */
    public static final int resIdLowerF3 = 2131821686;
    public static final int resIdLowerF4 = 2131821745;
    public static final int resIdLowerF5 = 2131822422;

    public static final int resIdLowerG0 = 2131821506;
    public static final int resIdLowerG1 = 2131821566;
    public static final int resIdLowerG2 = 2131821625;
    public static final int resIdLowerG3 = 2131821690;
    public static final int resIdLowerG4 = 2131821746;
    public static final int resIdLowerG5 = 2131822423;

    public static final int resIdLowerH0 = 2131821507;
    public static final int resIdLowerH1 = 2131821567;
    public static final int resIdLowerH2 = 2131821626;
    public static final int resIdLowerH3 = 2131821691;
    public static final int resIdLowerH4 = 2131821747;
    /**
     * resIdLowerE5 to resIdLowerG5 step by one (2131822421 to 2131822423), then resIdLowerH5 is
     * four above resIdLowerG5.
     */
    public static final int resIdLowerH5 = 2131822427;

    public static final int resIdLowerI0 = 2131821508;
    public static final int resIdLowerI1 = 2131821568;
    public static final int resIdLowerI2 = 2131821627;
    public static final int resIdLowerI3 = 2131821694;
    public static final int resIdLowerI4 = 2131821748;
    /**
     * resIdLowerI5 is twelve above resIdLowerH5 (2131822427 to 2131822439), and resIdLowerJ5 two
     * above it.
     */
    public static final int resIdLowerI5 = 2131822439;

    public static final int resIdLowerJ0 = 2131821509;
    public static final int resIdLowerJ1 = 2131821569;
    public static final int resIdLowerJ2 = 2131821628;
    public static final int resIdLowerJ3 = 2131821697;
    public static final int resIdLowerJ4 = 2131821749;
    /**
     * resIdLowerJ5 to resIdLowerL5 step by one (2131822441 to 2131822443).
     */
    public static final int resIdLowerJ5 = 2131822441;

    public static final int resIdLowerK0 = 2131821510;
    public static final int resIdLowerK1 = 2131821570;
    public static final int resIdLowerK2 = 2131821629;
    public static final int resIdLowerK3 = 2131821698;
    public static final int resIdLowerK4 = 2131821750;
    public static final int resIdLowerK5 = 2131822442;

    public static final int resIdLowerL0 = 2131821511;
    public static final int resIdLowerL1 = 2131821571;
    public static final int resIdLowerL2 = 2131821630;
    public static final int resIdLowerL3 = 2131821699;
    /**
     * resIdLowerL4 (2131821754) is four above resIdLowerK4, ending the one-step run from
     * resIdLowerA4 (2131821740) to resIdLowerK4 (2131821750).
     */
    public static final int resIdLowerL4 = 2131821754;
    public static final int resIdLowerL5 = 2131822443;

    public static final int resIdLowerM0 = 2131821512;
    public static final int resIdLowerM1 = 2131821572;
    public static final int resIdLowerM2 = 2131821631;
    public static final int resIdLowerM3 = 2131821700;
    public static final int resIdLowerM4 = 2131821755;
    /**
     * From resIdLowerL5 the suffix-5 steps are 4, 2, 3, 5 and 2, reaching resIdLowerQ5 at
     * 2131822459.
     */
    public static final int resIdLowerM5 = 2131822447;

    public static final int resIdLowerN0 = 2131821513;
    public static final int resIdLowerN1 = 2131821573;
    public static final int resIdLowerN2 = 2131821632;
    public static final int resIdLowerN3 = 2131821701;
    public static final int resIdLowerN4 = 2131821756;
    public static final int resIdLowerN5 = 2131822449;

    public static final int resIdLowerO0 = 2131821514;
    public static final int resIdLowerO1 = 2131821574;
    public static final int resIdLowerO2 = 2131821633;
    public static final int resIdLowerO3 = 2131821702;
    public static final int resIdLowerO4 = 2131821757;
    public static final int resIdLowerO5 = 2131822452;

    public static final int resIdLowerP0 = 2131821515;
    public static final int resIdLowerP1 = 2131821575;
    public static final int resIdLowerP2 = 2131821634;
    public static final int resIdLowerP3 = 2131821703;
    public static final int resIdLowerP4 = 2131821758;
    public static final int resIdLowerP5 = 2131822457;

    public static final int resIdLowerQ0 = 2131821516;
    public static final int resIdLowerQ1 = 2131821576;
    public static final int resIdLowerQ2 = 2131821640;
    public static final int resIdLowerQ3 = 2131821704;
    /**
     * resIdLowerQ4 (2131821761) is the top of the low band: no field lies between it and
     * resIdLowerR4, 468 higher at 2131822229.
     */
    public static final int resIdLowerQ4 = 2131821761;
    public static final int resIdLowerQ5 = 2131822459;

    public static final int resIdLowerR0 = 2131821517;
    public static final int resIdLowerR1 = 2131821577;
    public static final int resIdLowerR2 = 2131821641;
    public static final int resIdLowerR3 = 2131821705;
    /**
     * resIdLowerR4 is 2131822229, far above resIdLowerQ4 at 2131821761. From this group down,
     * suffix 4 falls in the same high band as the suffix-5 entries.
     */
    public static final int resIdLowerR4 = 2131822229;
    /**
     * In group R suffix 5 is 253 above suffix 4 (2131822229 to 2131822482); in groups A to Q that
     * step is 664 or more.
     */
    public static final int resIdLowerR5 = 2131822482;

    public static final int resIdLowerS0 = 2131821518;
    public static final int resIdLowerS1 = 2131821578;
    public static final int resIdLowerS2 = 2131821642;
    public static final int resIdLowerS3 = 2131821706;
    /**
     * From resIdLowerR4 to resIdLowerZ4 the steps are 10, 2, 12, 4, 3, 22, 3 and 8, ending at
     * 2131822293, eleven below resIdA4.
     */
    public static final int resIdLowerS4 = 2131822239;
    public static final int resIdLowerS5 = 2131822483;

    public static final int resIdLowerT0 = 2131821519;
    public static final int resIdLowerT1 = 2131821579;
    public static final int resIdLowerT2 = 2131821643;
    public static final int resIdLowerT3 = 2131821707;
    public static final int resIdLowerT4 = 2131822241;
    /**
     * From resIdLowerS5 (2131822483), one above resIdLowerR5, the steps run 5, 12, 5, 13, 1, 9 and
     * 3, ending at resIdLowerZ5, 2131822531.
     */
    public static final int resIdLowerT5 = 2131822488;

    public static final int resIdLowerU0 = 2131821520;
    public static final int resIdLowerU1 = 2131821580;
    public static final int resIdLowerU2 = 2131821645;
    public static final int resIdLowerU3 = 2131821708;
    public static final int resIdLowerU4 = 2131822253;
    public static final int resIdLowerU5 = 2131822500;

    public static final int resIdLowerV0 = 2131821521;
    public static final int resIdLowerV1 = 2131821581;
    public static final int resIdLowerV2 = 2131821646;
    public static final int resIdLowerV3 = 2131821709;
    public static final int resIdLowerV4 = 2131822257;
    public static final int resIdLowerV5 = 2131822505;

    public static final int resIdLowerW0 = 2131821522;
    public static final int resIdLowerW1 = 2131821582;
    public static final int resIdLowerW2 = 2131821647;
    public static final int resIdLowerW3 = 2131821710;
    public static final int resIdLowerW4 = 2131822260;
    public static final int resIdLowerW5 = 2131822518;

    public static final int resIdLowerX0 = 2131821523;
    public static final int resIdLowerX1 = 2131821583;
    public static final int resIdLowerX2 = 2131821648;
    public static final int resIdLowerX3 = 2131821711;
    public static final int resIdLowerX4 = 2131822282;
    public static final int resIdLowerX5 = 2131822519;

    public static final int resIdLowerY0 = 2131821524;
    public static final int resIdLowerY1 = 2131821584;
    public static final int resIdLowerY2 = 2131821651;
    public static final int resIdLowerY3 = 2131821712;
    public static final int resIdLowerY4 = 2131822285;
    public static final int resIdLowerY5 = 2131822528;

    public static final int resIdLowerZ0 = 2131821525;
    public static final int resIdLowerZ1 = 2131821585;
    public static final int resIdLowerZ2 = 2131821653;
    public static final int resIdLowerZ3 = 2131821713;
    /**
     * resIdLowerZ4 (2131822293) is the last lower-case suffix-4 entry both by name and by value;
     * every upper-case suffix-4 entry lies above it.
     */
    public static final int resIdLowerZ4 = 2131822293;
    /**
     * resIdLowerZ5 is the largest value in this class, at 2131822531. resIdA5 and resIdB5 are
     * larger still, so the last field written is not the largest.
     */
    public static final int resIdLowerZ5 = 2131822531;

    // Named strings of the module.
    public static final int acceptCommissionedProgress = R.string.coreflow_accept_commissioned_progress;
    /**
     * Each field in this block copies an id from this package's R.string rather than holding a
     * literal, so renaming or removing one of those resources stops this class from compiling.
     */
    public static final int alreadyPaidTip = R.string.coreflow_already_paid_tip;
    public static final int appBaseConfigErrorMsg = R.string.coreflow_app_base_config_error_msg;
    public static final int associatedDataCount = R.string.coreflow_associated_data_count;
    public static final int attachment_id_empty = R.string.coreflow_attachment_id_empty;
    /**
     * backFormat, backText, headRightBackLabel and superAdminBackFormat point at four separate
     * resources.
     */
    public static final int backFormat = R.string.coreflow_back_format;
    public static final int backText = R.string.coreflow_back_text;
    public static final int batchItemResultMsg = R.string.coreflow_batch_item_result_msg;
    public static final int batchOperationFailed = R.string.coreflow_batch_operation_failed;
    public static final int batchOperationSuccess = R.string.coreflow_batch_operation_success;
    public static final int bindPhoneMessage = R.string.coreflow_bind_phone_message;
    /**
     * cancel, cancelText and dialogCancel name three different resources, so editing the text of
     * one leaves the others as they are.
     */
    public static final int cancel = R.string.coreflow_cancel;
    public static final int cancelCommissionedName = R.string.coreflow_cancel_commissioned_name;
    public static final int cancelText = R.string.coreflow_cancel_text;
    public static final int cardFieldHint = R.string.coreflow_card_field_hint;
    /**
     * Only Five, One and Six exist among the cardLabel fields; there is no cardLabelTwo,
     * cardLabelThree or cardLabelFour.
     */
    public static final int cardLabelFive = R.string.coreflow_card_label_five;
    public static final int cardLabelOne = R.string.coreflow_card_label_one;
    public static final int cardLabelSix = R.string.coreflow_card_label_six;
    public static final int checkSuccessTip = R.string.coreflow_check_success_tip;
    public static final int codeEmpty = R.string.coreflow_code_empty;
    public static final int commentTitle = R.string.coreflow_comment_title;
    public static final int commissionedFromMeFormat = R.string.coreflow_commissioned_from_me_format;
    public static final int commissionedToMeLabel = R.string.coreflow_commissioned_to_me_label;
    /**
     * confirm, confirmButtonText, confirmText, dialogConfirm and ri_confirm each point at a
     * separate resource, so one wording meant for all of them has to be changed in each.
     */
    public static final int confirm = R.string.coreflow_confirm;
    public static final int confirmButtonText = R.string.coreflow_confirm_button_text;
    public static final int confirmDialogBodyText = R.string.coreflow_confirm_dialog_body_text;
    public static final int confirmDialogFooterText = R.string.coreflow_confirm_dialog_footer_text;
    public static final int confirmDialogHeader = R.string.coreflow_confirm_dialog_header;
    public static final int confirmText = R.string.coreflow_confirm_text;
    public static final int contextNullError = R.string.coreflow_context_null_error;
    public static final int contextNullTip = R.string.coreflow_context_null_tip;
    public static final int contextRequired = R.string.coreflow_context_required;
    public static final int coreflow_more = R.string.coreflow_more;
    /**
     * The eight period fields keep the resource names unchanged and appear in name order, so
     * last_three_month sits between last_month and last_week rather than in calendar order.
     */
    public static final int coreflow_workflow_period_last_month = R.string.coreflow_workflow_period_last_month;
    public static final int coreflow_workflow_period_last_three_month = R.string.coreflow_workflow_period_last_three_month;
    public static final int coreflow_workflow_period_last_week = R.string.coreflow_workflow_period_last_week;
    public static final int coreflow_workflow_period_last_year = R.string.coreflow_workflow_period_last_year;
    public static final int coreflow_workflow_period_this_month = R.string.coreflow_workflow_period_this_month;
    public static final int coreflow_workflow_period_this_season = R.string.coreflow_workflow_period_this_season;
    public static final int coreflow_workflow_period_this_week = R.string.coreflow_workflow_period_this_week;
    public static final int coreflow_workflow_period_this_year = R.string.coreflow_workflow_period_this_year;
    public static final int dateGreaterThan = R.string.coreflow_date_greater_than;
    public static final int dateLessThan = R.string.coreflow_date_less_than;
    public static final int dateNotGreaterThan = R.string.coreflow_date_not_greater_than;
    public static final int dateNotLessThan = R.string.coreflow_date_not_less_than;
    public static final int datePickerTitle = R.string.coreflow_date_picker_title;
    public static final int dateRangeAnd = R.string.coreflow_date_range_and;
    public static final int defaultErrorMessage = R.string.coreflow_default_error_message;
    public static final int defaultInterruptName = R.string.coreflow_default_interrupt_name;
    public static final int defaultOperateName = R.string.coreflow_default_operate_name;
    public static final int defaultRetrieveName = R.string.coreflow_default_retrieve_name;
    public static final int defaultRollBackName = R.string.coreflow_default_roll_back_name;
    public static final int defaultUserName = R.string.coreflow_default_user_name;
    /**
     * delete, deleteName, deleteText and operateDelete name four separate resources.
     */
    public static final int delete = R.string.coreflow_delete;
    public static final int deleteAttachmentTip = R.string.coreflow_delete_attachment_tip;
    public static final int deleteAutographTip = R.string.coreflow_delete_autograph_tip;
    public static final int deleteConfirmMessage = R.string.coreflow_delete_confirm_message;
    public static final int deleteConfirmTip = R.string.coreflow_delete_confirm_tip;
    public static final int deleteName = R.string.coreflow_delete_name;
    public static final int deleteSuccess = R.string.coreflow_delete_success;
    public static final int deleteSuccessTip = R.string.coreflow_delete_success_tip;
    public static final int deleteText = R.string.coreflow_delete_text;
    public static final int detailLoadError = R.string.coreflow_detail_load_error;
    public static final int dialogBodyText = R.string.coreflow_dialog_body_text;
    public static final int dialogCancel = R.string.coreflow_dialog_cancel;
    public static final int dialogCloseText = R.string.coreflow_dialog_close_text;
    public static final int dialogConfirm = R.string.coreflow_dialog_confirm;
    public static final int dialogFooterText = R.string.coreflow_dialog_footer_text;
    public static final int dialogHeaderText = R.string.coreflow_dialog_header_text;
    public static final int dismissButtonText = R.string.coreflow_dismiss_button_text;
    public static final int editDisabledTip = R.string.coreflow_edit_disabled_tip;
    public static final int editLabel = R.string.coreflow_edit_label;
    public static final int editText = R.string.coreflow_edit_text;
    public static final int emptyMessageTip = R.string.coreflow_empty_message_tip;
    public static final int emptyResponseMessage = R.string.coreflow_empty_response_message;
    public static final int emptySelectionTip = R.string.coreflow_empty_selection_tip;
    public static final int emptyValueText = R.string.coreflow_empty_value_text;
    public static final int end_date_placeholder = R.string.coreflow_end_date_placeholder;
    public static final int errorTitle = R.string.coreflow_error_title;
    public static final int exitText = R.string.coreflow_exit_text;
    public static final int failStateMessage = R.string.coreflow_fail_state_message;
    public static final int fieldChangedFormat = R.string.coreflow_field_changed_format;
    public static final int fieldNameFormat = R.string.coreflow_field_name_format;
    public static final int fieldRequiredTip = R.string.coreflow_field_required_tip;
    /**
     * The seven fileType fields cover every non-empty mix of Album, Camera and File, with the
     * words always in that order.
     */
    public static final int fileTypeAlbum = R.string.coreflow_file_type_album;
    public static final int fileTypeAlbumCamera = R.string.coreflow_file_type_album_camera;
    public static final int fileTypeAlbumCameraFile = R.string.coreflow_file_type_album_camera_file;
    public static final int fileTypeAlbumFile = R.string.coreflow_file_type_album_file;
    public static final int fileTypeCamera = R.string.coreflow_file_type_camera;
    public static final int fileTypeCameraFile = R.string.coreflow_file_type_camera_file;
    public static final int fileTypeFile = R.string.coreflow_file_type_file;
    public static final int finishedLabel = R.string.coreflow_finished_label;
    public static final int flowActionNameFormat = R.string.coreflow_flow_action_name_format;
    public static final int flowLockedTip = R.string.coreflow_flow_locked_tip;
    public static final int flowOperateConfirmMessage = R.string.coreflow_flow_operate_confirm_message;
    public static final int flow_msg_delete_current_data = R.string.coreflow_flow_msg_delete_current_data;
    public static final int footerButtonText = R.string.coreflow_footer_button_text;
    public static final int handwrittenSignatureTitle = R.string.coreflow_handwritten_signature_title;
    public static final int headRightBackLabel = R.string.coreflow_head_right_back_label;
    public static final int historyFieldTitle = R.string.coreflow_history_field_title;
    /**
     * The identifier_repeat fields come in two sets of message, negative and positive, one set for
     * readonly and one for writable.
     */
    public static final int identifier_repeat_readonly_message = R.string.coreflow_identifier_repeat_readonly_message;
    public static final int identifier_repeat_readonly_negative = R.string.coreflow_identifier_repeat_readonly_negative;
    public static final int identifier_repeat_readonly_positive = R.string.coreflow_identifier_repeat_readonly_positive;
    public static final int identifier_repeat_writable_message = R.string.coreflow_identifier_repeat_writable_message;
    public static final int identifier_repeat_writable_negative = R.string.coreflow_identifier_repeat_writable_negative;
    public static final int identifier_repeat_writable_positive = R.string.coreflow_identifier_repeat_writable_positive;
    public static final int inputHint = R.string.coreflow_input_hint;
    public static final int interruptNameFormat = R.string.coreflow_interrupt_name_format;
    public static final int interruptedLabel = R.string.coreflow_interrupted_label;
    public static final int invalidLabel = R.string.coreflow_invalid_label;
    public static final int labelCancelDefaultSuccess = R.string.coreflow_label_cancel_default_success;
    public static final int labelDeleteConfirm = R.string.coreflow_label_delete_confirm;
    public static final int labelDeleteSuccess = R.string.coreflow_label_delete_success;
    public static final int labelNameEmpty = R.string.coreflow_label_name_empty;
    public static final int labelNameHint = R.string.coreflow_label_name_hint;
    public static final int labelOperateType1 = R.string.coreflow_label_operate_type1;
    public static final int labelOperateType2 = R.string.coreflow_label_operate_type2;
    public static final int labelOperateType3 = R.string.coreflow_label_operate_type3;
    public static final int labelOperateType4 = R.string.coreflow_label_operate_type4;
    public static final int labelRenameTitle = R.string.coreflow_label_rename_title;
    public static final int labelSetDefaultSuccess = R.string.coreflow_label_set_default_success;
    public static final int linkAppConfirmMessage = R.string.coreflow_link_app_confirm_message;
    public static final int listEndText = R.string.coreflow_list_end_text;
    public static final int lockedTip = R.string.coreflow_locked_tip;
    public static final int moreOperateTitle = R.string.coreflow_more_operate_title;
    public static final int moreOperates = R.string.coreflow_more_operates;
    public static final int moreOptionText = R.string.coreflow_more_option_text;
    /**
     * networkUnavailable and noNetwork point at different resources, as do listEndText and
     * noMoreData.
     */
    public static final int networkUnavailable = R.string.coreflow_network_unavailable;
    public static final int nextNodeUserEmptyHint = R.string.coreflow_next_node_user_empty_hint;
    public static final int noAccessMessage = R.string.coreflow_no_access_message;
    public static final int noMoreData = R.string.coreflow_no_more_data;
    public static final int noNetwork = R.string.coreflow_no_network;
    public static final int noNextEditableItem = R.string.coreflow_no_next_editable_item;
    public static final int noNextItemTip = R.string.coreflow_no_next_item_tip;
    public static final int noNodeMessage = R.string.coreflow_no_node_message;
    public static final int noOptionTip = R.string.coreflow_no_option_tip;
    public static final int noRollBackNodeFormat = R.string.coreflow_no_roll_back_node_format;
    public static final int noSlaveItemsTip = R.string.coreflow_no_slave_items_tip;
    public static final int nodeEmptyHint = R.string.coreflow_node_empty_hint;
    public static final int numberDecimalLimit = R.string.coreflow_number_decimal_limit;
    public static final int numberFormatError = R.string.coreflow_number_format_error;
    public static final int numberGreaterAndLess = R.string.coreflow_number_greater_and_less;
    public static final int numberGreaterAndNotGreater = R.string.coreflow_number_greater_and_not_greater;
    public static final int numberGreaterThan = R.string.coreflow_number_greater_than;
    public static final int numberLengthLimit = R.string.coreflow_number_length_limit;
    public static final int numberLessThan = R.string.coreflow_number_less_than;
    public static final int numberNotGreaterThan = R.string.coreflow_number_not_greater_than;
    public static final int numberNotLessAndLess = R.string.coreflow_number_not_less_and_less;
    public static final int numberNotLessAndNotGreater = R.string.coreflow_number_not_less_and_not_greater;
    public static final int numberNotLessThan = R.string.coreflow_number_not_less_than;
    public static final int operateAdded = R.string.coreflow_operate_added;
    public static final int operateDelete = R.string.coreflow_operate_delete;
    public static final int operateDeleted = R.string.coreflow_operate_deleted;
    public static final int operateDialogHint = R.string.coreflow_operate_dialog_hint;
    public static final int operateEdit = R.string.coreflow_operate_edit;
    public static final int operateFailed = R.string.coreflow_operate_failed;
    public static final int operateModified = R.string.coreflow_operate_modified;
    public static final int operateSuccess = R.string.coreflow_operate_success;
    public static final int operateSuccessMsg = R.string.coreflow_operate_success_msg;
    public static final int operateSuccessTip = R.string.coreflow_operate_success_tip;
    public static final int optionDialogDefaultTitle = R.string.coreflow_option_dialog_default_title;
    public static final int parseError = R.string.coreflow_parse_error;
    public static final int passwordError = R.string.coreflow_password_error;
    public static final int passwordHint = R.string.coreflow_password_hint;
    public static final int passwordMessage = R.string.coreflow_password_message;
    public static final int phoneCodeMessage = R.string.coreflow_phone_code_message;
    public static final int primaryKeyAllFailedTip = R.string.coreflow_primary_key_all_failed_tip;
    public static final int primaryKeyPartFailedTip = R.string.coreflow_primary_key_part_failed_tip;
    public static final int printFooterText = R.string.coreflow_print_footer_text;
    public static final int printOperatorFormat = R.string.coreflow_print_operator_format;
    public static final int printServiceUnavailable = R.string.coreflow_print_service_unavailable;
    public static final int printTimeFormat = R.string.coreflow_print_time_format;
    public static final int promptTitle = R.string.coreflow_prompt_title;
    public static final int realHandlerLabel = R.string.coreflow_real_handler_label;
    public static final int recordIdParseError = R.string.coreflow_record_id_parse_error;
    public static final int rejectCommissionedName = R.string.coreflow_reject_commissioned_name;
    public static final int rejectCommissionedProgress = R.string.coreflow_reject_commissioned_progress;
    public static final int remarkFormat = R.string.coreflow_remark_format;
    public static final int renameSuccess = R.string.coreflow_rename_success;
    public static final int requestFailedHint = R.string.coreflow_request_failed_hint;
    public static final int resendCode = R.string.coreflow_resend_code;
    public static final int restartText = R.string.coreflow_restart_text;
    public static final int ri_confirm = R.string.coreflow_ri_confirm;
    public static final int rollBackNodeLoadFailed = R.string.coreflow_roll_back_node_load_failed;
    /**
     * Field names in this block follow character-code order, so upper case sorts before lower
     * case: rollBackNodeLoadFailed comes before rollbackNodeErrorMessage, and ri_confirm falls
     * between restartText and rollBackNodeLoadFailed.
     */
    public static final int rollbackNodeErrorMessage = R.string.coreflow_rollback_node_error_message;
    public static final int saveSuccess = R.string.coreflow_save_success;
    public static final int saveSuccessLast = R.string.coreflow_save_success_last;
    public static final int saveTitle = R.string.coreflow_save_title;
    public static final int sendCodeCountdown = R.string.coreflow_send_code_countdown;
    public static final int sendCodeFailed = R.string.coreflow_send_code_failed;
    public static final int sequenceTip = R.string.coreflow_sequence_tip;
    public static final int sequenceTipDeletable = R.string.coreflow_sequence_tip_deletable;
    public static final int shareEditable = R.string.coreflow_share_editable;
    public static final int shareFailedHint = R.string.coreflow_share_failed_hint;
    public static final int shareReadable = R.string.coreflow_share_readable;
    public static final int share_success = R.string.coreflow_share_success;
    public static final int signatureEmpty = R.string.coreflow_signature_empty;
    public static final int signatureSaveSuccess = R.string.coreflow_signature_save_success;
    public static final int singleItemFailMsg = R.string.coreflow_single_item_fail_msg;
    public static final int singleItemResultMsg = R.string.coreflow_single_item_result_msg;
    public static final int slaveAddDataFlow = R.string.coreflow_slave_add_data_flow;
    public static final int slaveAddFailPrefix = R.string.coreflow_slave_add_fail_prefix;
    public static final int slaveAddFailSuffix = R.string.coreflow_slave_add_fail_suffix;
    public static final int slaveAddImport = R.string.coreflow_slave_add_import;
    public static final int slaveAddNew = R.string.coreflow_slave_add_new;
    public static final int slaveAddScan = R.string.coreflow_slave_add_scan;
    public static final int slaveItemNotEditable = R.string.coreflow_slave_item_not_editable;
    public static final int slaveRepeatFailCount = R.string.coreflow_slave_repeat_fail_count;
    public static final int slaveRepeatTitle = R.string.coreflow_slave_repeat_title;
    public static final int slaveUnknownFailCount = R.string.coreflow_slave_unknown_fail_count;
    public static final int slaveVerifyFailCount = R.string.coreflow_slave_verify_fail_count;
    public static final int slaveVerifyFailFormat = R.string.coreflow_slave_verify_fail_format;
    public static final int start_date_placeholder = R.string.coreflow_start_date_placeholder;
    public static final int statistics_sum_default = R.string.coreflow_statistics_sum_default;
    public static final int statistics_sum_dollar = R.string.coreflow_statistics_sum_dollar;
    public static final int statistics_sum_kilogram = R.string.coreflow_statistics_sum_kilogram;
    public static final int statistics_sum_meter = R.string.coreflow_statistics_sum_meter;
    public static final int statistics_sum_rmb = R.string.coreflow_statistics_sum_rmb;
    public static final int statistics_sum_square_metre = R.string.coreflow_statistics_sum_square_metre;
    public static final int subflowNodeTipFormat = R.string.coreflow_subflow_node_tip_format;
    public static final int submitDialogMessage = R.string.coreflow_submit_dialog_message;
    public static final int submitSuccess = R.string.coreflow_submit_success;
    public static final int submitSuccessMessage = R.string.coreflow_submit_success_message;
    public static final int submitSuccessText = R.string.coreflow_submit_success_text;
    public static final int superAdminBackFormat = R.string.coreflow_super_admin_back_format;
    public static final int superEditTitle = R.string.coreflow_super_edit_title;
    public static final int tagTitleFormat = R.string.coreflow_tag_title_format;
    public static final int textLengthLimit = R.string.coreflow_text_length_limit;
    public static final int timeoutLabel = R.string.coreflow_timeout_label;
    public static final int tipSlaveNotTraceable = R.string.coreflow_tip_slave_not_traceable;
    public static final int tipTitle = R.string.coreflow_tip_title;
    public static final int titleCc = R.string.coreflow_title_cc;
    public static final int titleCountFormat = R.string.coreflow_title_count_format;
    public static final int titleMonitor = R.string.coreflow_title_monitor;
    public static final int titleMyData = R.string.coreflow_title_my_data;
    public static final int titleRecent = R.string.coreflow_title_recent;
    public static final int titleSend = R.string.coreflow_title_send;
    public static final int tooManyAttempts = R.string.coreflow_too_many_attempts;
    public static final int transferSuccess = R.string.coreflow_transfer_success;
    public static final int uiConfigLoadFailedHint = R.string.coreflow_ui_config_load_failed_hint;
    public static final int urgeLabel = R.string.coreflow_urge_label;
    public static final int urgeName = R.string.coreflow_urge_name;
    public static final int verifyFailedMessage = R.string.coreflow_verify_failed_message;
    public static final int verifyTitle = R.string.coreflow_verify_title;
    /**
     * The devmode notices sort as text, so _14 comes before _4; only 1, 4, 5 and 14 exist.
     */
    public static final int wf_devmode_notice_1 = R.string.coreflow_wf_devmode_notice_1;
    public static final int wf_devmode_notice_14 = R.string.coreflow_wf_devmode_notice_14;
    public static final int wf_devmode_notice_4 = R.string.coreflow_wf_devmode_notice_4;
    public static final int wf_devmode_notice_5 = R.string.coreflow_wf_devmode_notice_5;

    // workflow field check messages (FieldCheckUtil)
    public static final int emptyErrorFormat = R.string.coreflow_empty_error_format;
    /**
     * These six fields, from emptyErrorFormat down, stand outside the sorted block above and keep
     * their own order; each names a resource that no field in that block uses.
     */
    public static final int formatErrorFormat = R.string.coreflow_format_error_format;
    public static final int telErrorFormat = R.string.coreflow_tel_error_format;
    public static final int idNumberErrorFormat = R.string.coreflow_id_number_error_format;
    public static final int postcodeErrorFormat = R.string.coreflow_postcode_error_format;
    public static final int emailErrorFormat = R.string.coreflow_email_error_format;
}
