package com.taldedor.player;

/**
 * Country constants are persisted by ordinal. Reordering or inserting constants changes which
 * country a saved value means, so new constants belong at the end. Names must also match the
 * mobileCountries resource entries used with valueOf.
 */
public enum Country {
	GR,	// Greece
	NL,	// Netherlands (the)
	BE,	// Belgium
	FR,	// France
	MC,	// Monaco
	AD,	// Andorra
	ES,	// Spain
	HU,	// Hungary
	BA,	// Bosnia and Herzegovina
	HR,	// Croatia
	RS,	// Serbia
	IT,	// Italy
	VA,	// Vatican City
	RO,	// Romania
	CH,	// Switzerland
	CZ,	// Czech Republic (the)
	SK,	// Slovakia
	AT,	// Austria
	GB,	// United Kingdom
	DK,	// Denmark
	SE,	// Sweden
	NO,	// Norway
	FI,	// Finland
	LT,	// Lithuania
	LV,	// Latvia
	EE,	// Estonia
	RU,	// Russian Federation (the)
	UA,	// Ukraine
	BY,	// Belarus
	MD,	// Moldova, Republic of
	PL,	// Poland
	DE,	// Germany
	GI,	// Gibraltar
	PT,	// Portugal
	LU,	// Luxembourg
	IE,	// Ireland
	IS,	// Iceland
	AL,	// Albania
	MT,	// Malta
	CY,	// Cyprus
	GE,	// Georgia
	AM,	// Armenia
	BG,	// Bulgaria
	TR,	// Turkey
	FO,	// Faroe Islands (the)
	GL,	// Greenland
	SM,	// San Marino
	SI,	// Slovenia
	MK,	// Macedonia, the former Yugoslav Republic of
	LI,	// Liechtenstein
	ME,	// Montenegro
	CA,	// Canada
	PM,	// Saint Pierre and Miquelon
	US,	// United States of America (the)
	PR,	// Puerto Rico
	VI,	// Virgin Islands (U.S.)
	MX,	// Mexico
	JM,	// Jamaica
	GP,	// Guadeloupe
	BB,	// Barbados
	AG,	// Antigua and Barbuda
	KY,	// Cayman Islands (the)
	VG,	// Virgin Islands (British)
	BM,	// Bermuda
	GD,	// Grenada
	MS,	// Montserrat
	KN,	// Saint Kitts and Nevis
	LC,	// Saint Lucia
	VC,	// Saint Vincent and the Grenadines
	AI,	// Anguilla
	AW,	// Aruba
	BS,	// Bahamas (the)
	DM,	// Dominica
	CU,	// Cuba
	DO,	// Dominican Republic (the)
	HT,	// Haiti
	TT,	// Trinidad and Tobago
	TC,	// Turks and Caicos Islands (the)
	AZ,	// Azerbaijan
	KZ,	// Kazakhstan
	BT,	// Bhutan
	IN,	// India
	PK,	// Pakistan
	AF,	// Afghanistan
	LK,	// Sri Lanka
	MM,	// Myanmar
	LB,	// Lebanon
	JO,	// Jordan
	SY,	// Syrian Arab Republic
	IQ,	// Iraq
	KW,	// Kuwait
	SA,	// Saudi Arabia
	YE,	// Yemen
	OM,	// Oman
	PS,	// Palestine, State of
	AE,	// United Arab Emirates (the)
	BH,	// Bahrain
	QA,	// Qatar
	MN,	// Mongolia
	NP,	// Nepal
	IR,	// Iran (Islamic Republic of)
	UZ,	// Uzbekistan
	TJ,	// Tajikistan
	KG,	// Kyrgyzstan
	TM,	// Turkmenistan
	JP,	// Japan
	KR,	// Korea (the Republic of)
	VN,	// Viet Nam
	HK,	// Hong Kong
	MO,	// Macao
	KH,	// Cambodia
	LA,	// Lao People's Democratic Republic
	CN,	// China
	TW,	// Taiwan Province of China
	KP,	// Korea (the Democratic People's Republic of)
	BD,	// Bangladesh
	MV,	// Maldives
	MY,	// Malaysia
	AU,	// Australia
	ID,	// Indonesia
	TL,	// Timor-Leste
	PH,	// Philippines (the)
	TH,	// Thailand
	SG,	// Singapore
	BN,	// Brunei Darussalam
	NZ,	// New Zealand
	MP,	// Northern Mariana Islands (the)
	GU,	// Guam
	NR,	// Nauru
	PG,	// Papua New Guinea
	TO,	// Tonga
	SB,	// Solomon Islands
	VU,	// Vanuatu
	FJ,	// Fiji
	WF,	// Wallis and Futuna
	AS,	// American Samoa
	KI,	// Kiribati
	NC,	// New Caledonia
	PF,	// French Polynesia
	CK,	// Cook Islands (the)
	WS,	// Samoa
	FM,	// Micronesia (Federated States of)
	MH,	// Marshall Islands (the)
	PW,	// Palau
	TV,	// Tuvalu
	NU,	// Niue
	EG,	// Egypt
	DZ,	// Algeria
	MA,	// Morocco
	TN,	// Tunisia
	LY,	// Libya
	GM,	// Gambia (the)
	SN,	// Senegal
	MR,	// Mauritania
	ML,	// Mali
	GN,	// Guinea
	CI,	// Côte d'Ivoire
	BF,	// Burkina Faso
	NE,	// Niger (the)
	TG,	// Togo
	BJ,	// Benin
	MU,	// Mauritius
	LR,	// Liberia
	SL,	// Sierra Leone
	GH,	// Ghana
	NG,	// Nigeria
	TD,	// Chad
	CF,	// Central African Republic (the)
	CM,	// Cameroon
	CV,	// Cabo Verde
	ST,	// Sao Tome and Principe
	GQ,	// Equatorial Guinea
	GA,	// Gabon
	CG,	// Congo (the)
	CD,	// Congo (the Democratic Republic of the)
	AO,	// Angola
	GW,	// Guinea-Bissau
	SC,	// Seychelles
	SD,	// Sudan (the)
	RW,	// Rwanda
	ET,	// Ethiopia
	SO,	// Somalia
	DJ,	// Djibouti
	KE,	// Kenya
	TZ,	// Tanzania, the United Republic of
	UG,	// Uganda
	BI,	// Burundi
	MZ,	// Mozambique
	ZM,	// Zambia
	MG,	// Madagascar
	RE,	// Réunion
	ZW,	// Zimbabwe
	NA,	// Namibia
	MW,	// Malawi
	LS,	// Lesotho
	BW,	// Botswana
	SZ,	// Swaziland
	KM,	// Comoros (the)
	ZA,	// South Africa
	ER,	// Eritrea
	SH,	// Saint Helena, Ascension and Tristan da Cunha
	SS,	// South Sudan
	BZ,	// Belize
	GT,	// Guatemala
	SV,	// El Salvador
	HN,	// Honduras
	NI,	// Nicaragua
	CR,	// Costa Rica
	PA,	// Panama
	PE,	// Peru
	AR,	// Argentina
	BR,	// Brazil
	CL,	// Chile
	CO,	// Colombia
	VE,	// Venezuela (Bolivarian Republic of)
	BO,	// Bolivia (Plurinational State of)
	GY,	// Guyana
	EC,	// Ecuador
	GF,	// French Guiana
	PY,	// Paraguay
	SR,	// Suriname
	UY,	// Uruguay
	FK;	// Falkland Islands (the) [Malvinas]
	
	/**
	 * Caches values() so that each lookup does not allocate a fresh array copy.
	 */
	private static com.taldedor.player.Country[] cachedValues = null;
	
	/**
	 * An id outside 0..length-1 throws ArrayIndexOutOfBoundsException.
	 */
	public static com.taldedor.player.Country byOrdinal(int id) {
		if (cachedValues == null)
			cachedValues = values();
		return cachedValues[id];
	}
}
