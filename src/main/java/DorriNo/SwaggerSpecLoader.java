/*
 * Fetches a Swagger-style JSON spec over HTTP and builds a Spec from it by handling streaming
 * parse events instead of building a DOM. loadWithToken keeps results in a static map keyed by
 * URL, so one fetch per URL serves every loader instance until clearCache is called. While
 * parsing, startElement extends a slash-joined jsonPath, characters routes each scalar value by
 * matching that path, and endElement commits finished tags, parameters, responses, operations,
 * paths and definitions into collections before trimming the path. parseJson then copies the
 * collected info, schemes, tags, paths and definitions into the spec.
 */
package DorriNo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Each instance holds the state of one parse in its fields, while the spec cache is shared by all
 * instances.
 */
public class SwaggerSpecLoader implements ParserListener {

	/**
	 * Cache of loaded specs keyed by their String URL
	 */
	private static final Hashtable<String, Spec> cache = new Hashtable<String, Spec>();
	/**
	 * Guards the fetch-and-parse step so that two threads asking for the same uncached URL do not
	 * both request it; lookups made before taking the lock go straight to the synchronized
	 * Hashtable.
	 */
	private static final Object cacheLock = new Object();

	/**
	 * The processed swagger spec. May be cached.
	 */
	private Spec spec = new Spec();

	/**
	 * Slash-joined names of the currently open elements, e.g. entering json, paths and the path
	 * key "/pets" gives "//json//paths//pets"; because a name starting with "/" gets only one
	 * extra slash, this matches "//json//paths/" + pathName.
	 */
	private String jsonPath = "";
	/**
	 * Most recent non-bracket element name; characters uses it to tell sibling fields such as
	 * name, in, type and required apart where the path alone does not.
	 */
	private String lastName = "";
	/**
	 * Cursors for the current path key, HTTP method, response code, property and definition name;
	 * they are spliced into the path strings that characters and endElement compare against.
	 */
	private String pathName = "";
	private String httpMethod = "";
	private String responseCode = "";
	private String propertyName = "";
	private String definitionName = "";
	private JsonParser jsonParser = new JsonParser();
	/**
	 * Finished PathItems keyed by path key; one is added each time a path object closes.
	 */
	private Hashtable<String, PathItem> pathItems = new Hashtable<String, PathItem>();
	private Hashtable<String, Response> responses = new Hashtable<String, Response>();
	/**
	 * Properties and required names collect for whichever body-parameter schema or definition is
	 * open; endElement hands both to their owner and replaces them with fresh collections, so the
	 * owner keeps the old instances.
	 */
	private Hashtable<String, Schema> properties = new Hashtable<String, Schema>();
	private Vector<Parameter> parameters = new Vector<Parameter>();
	private Vector<String> requiredNames = new Vector<String>();
	private Vector<Scheme> schemes = new Vector<Scheme>();
	private Vector<String> operationTags = new Vector<String>();
	private Hashtable<String, Definition> definitions = new Hashtable<String, Definition>();
	private Vector<Tag> tagList = new Vector<Tag>();

	/**
	 * Objects under construction for the current path item, response, tag, info, operation and
	 * reference-typed response schema; each is replaced with a new instance once it is committed.
	 */
	private PathItem pathItem = new PathItem();
	private Response response = new Response();
	private Tag tag = new Tag();
	private Info info = new Info();
	private Operation operation = new Operation();
	private SchemaRef schemaRef = new SchemaRef();
	/**
	 * Schema of the body parameter property currently being parsed.
	 */
	private Schema propertySchema = null;
	private java.lang.Exception error = null;
	/**
	 * Schema being built either for the current response, when it declares a type, or for the
	 * current definition property; it is null between properties so endElement can skip properties
	 * that never opened one.
	 */
	private Property schema = null;
	private Parameter parameter = null;
	private Definition definition = null;
	/**
	 * Empty until a response schema declares a type; while empty the response uses schemaRef
	 * instead of schema.
	 */
	private String responseType = "";
	/**
	 * Parameter name seen before its "in" field, applied once the parameter object exists.
	 */
	private String parameterName = "";
	/**
	 * Object schema of the current body parameter, filled from its schema type, $ref, required
	 * list and properties.
	 */
	private ObjectSchema model = new ObjectSchema();
	private ExternalDocs externalDocs = null;
	/**
	 * Enum values of the current definition property; the same vector is handed to the
	 * StringSchema and dropped when the property closes.
	 */
	private Vector<String> enumValues = null;

	/**
	 * Parse the JSON endpoint definition
	 *
	 * @param textSpec json textSpec string
	 * @param inputType could be data or file
	 * @return Spec based on the textSpec
	 * @throws DriverException
	 */
	private Spec parseJson(String textSpec,String inputType) throws DriverException {
		// Registers this loader for callbacks, so parse pushes every event into startElement,
		// characters and endElement.
		jsonParser.addParserListener(this);
		jsonParser.setBuildDom(false);
		jsonParser.setValidate(true);
                // "DATA" parses textSpec as JSON text and any other value treats it as a file
                // name; a null inputType throws NullPointerException.
                if (inputType.equals("DATA"))
                  jsonParser.setInputData(textSpec);
                else
                  jsonParser.setInputFile(textSpec);
		// The bracket events and stack indexes are what startElement and endElement read through
		// isArrayAt and getStackIndex to add and remove "//[i]" segments for array elements, and
		// end events must come before the stack shrinks for the depth checks there to line up.
		jsonParser.config("CacheContent=False");
		jsonParser.config("TrackNameStackIndexes=True");
		jsonParser.config("FireEndElementBeforeStackUpdate=True");
		jsonParser.config("FireEventsOnBrackets=True");
		// Every collection below is complete once parse returns.
		jsonParser.parse();

		// A stored DriverException is rethrown unchanged; any other exception is wrapped with the
		// "Json" label and its message.
		if (error != null) {
			if (error instanceof DriverException) {
				throw (DriverException) error;
			} else {
				throw new DriverException("Json", StringUtil.getMessage(error));
			}
		}

		// Gather the results
		this.spec.setInfo(info);
		this.spec.setSchemes(schemes);
		this.spec.setTags(tagList);
		this.spec.setPaths(pathItems);
		this.spec.setDefinitions(definitions);

		// Return them.
		return this.spec;
	}

	/**
	 * Retrieve and parse the JSON swagger spec.
	 *
	 * @param req     The request context to use from the design or runtime.
	 * @param urlSpec The string URL with information about where to find the swagger spec
	 * @param ctx     The stateful context for requesting from the source
	 * @return A loaded Spec object based on the swagger JSON
	 * @throws DriverException If the HTTP request fails, or the swagger can't be parsed
	 */
	public Spec load(final RecordReader req,
					 final String urlSpec,
					 final RequestContext ctx) throws DriverException {
		// Passes a null token, so the authorization header of req is forwarded instead.
		return loadWithToken(req, urlSpec, null, ctx);
	}

	/**
	 * Retrieve and parse the JSON swagger spec.
	 *
	 * @param req     The request context to use from the design or runtime.
	 * @param urlSpec The string URL with information about where to find the swagger spec
     * @param token   A custom authorization token
	 * @param ctx     The stateful context for requesting from the source
	 * @return A loaded Spec object based on the swagger JSON
	 * @throws DriverException If the HTTP request fails, or the swagger can't be parsed
	 */
	public Spec loadWithToken(final RecordReader req,
	                          final String urlSpec,
                              final String token,
	                          final RequestContext ctx) throws DriverException {

		// Get spec from cache if loaded before
		if (cache.containsKey(urlSpec)) {
			// Fast path without locking; the key is the URL alone, so a spec fetched with one
			// token is returned for every later token and request.
			return cache.get(urlSpec);
		}

		// Synchronize and check within lock for double-checked locking so that only one thread does the HTTP request
		synchronized (cacheLock) {
			// Checked again under the lock because another thread may have stored this URL while
			// this one waited.
			if (cache.containsKey(urlSpec)) {
				return cache.get(urlSpec);
			} else { // Request and parse the swagger
				final ApiRequest apiRequest = new ApiRequest(req, ctx);

				// Use custom auth token when available, otherwise copy the authorization header from the parent request
				if (!StringUtil.isNullOrEmpty(token)) {
					// The header is passed as a single name=value string.
					apiRequest.addHeader("Authorization=Bearer " + token);
				} else {
					// The header value read from req is passed on without a null or empty check.
					String auth = req.getHeader("authorization");
					apiRequest.setAuthorization(auth);
				}

				// Set the URL to load the spec from.
				apiRequest.setUrl(urlSpec);

				// The handle is disposed once the spec has been read
				final RequestHandle rq = new RequestHandle(apiRequest);
				try {
					// The whole response body is read into memory and parsed as inline data; if
					// parsing throws, nothing is cached and the next call fetches again.
					String jsonSpec = new HttpClient().readContent(rq);
					this.spec = parseJson(jsonSpec,"DATA");
					cache.put(urlSpec, this.spec);
				} finally {
					// Runs on success and on failure so the request handle is always released.
					rq.dispose();
				}
			}

			// This loader's spec, the one just cached.
			return spec;
		}


	}

	/**
	 * Document boundaries need no action, as all parse state comes from field initializers.
	 */
	@Override
	public void startDocument() {
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void startElement(String name) {
		// Empty names and opening brackets are not path segments; brackets are handled in the last
		// branch.
		if (!name.equals("") && !name.equals("[") && !name.equals("{")) {

			this.lastName = name;

			// The path before appending tells which level this name is at: under paths it is a
			// path key, under a path a method, under responses a code, under a parameter schema's
			// or a definition's properties (directly or inside an allOf entry) a property name,
			// and under definitions a new definition.
			if (jsonPath.equals("//json//paths")) {
				pathName = name;
			} else if (jsonPath.equals("//json//paths/" + pathName)) {
				httpMethod = name;
			} else if (jsonPath.equals("//json//paths/" + pathName + "//" + httpMethod + "//responses")) {
				responseCode = name;
			} else if (jsonPath.startsWith("//json//paths/" + pathName + "//" + httpMethod + "//parameters") && jsonPath.endsWith("schema//properties")) {
				propertyName = name;
			}
			// If they exist in the current or the next level via allOf, then set property name.
			else if (jsonPath.equals("//json//definitions//" + definitionName + "//properties") ||
					jsonPath.startsWith("//json//definitions//" + definitionName + "//allOf//[") &&
							jsonPath.endsWith("//properties")) {
				propertyName = name;
			} else if (jsonPath.equals("//json//definitions")) {
				definitionName = name;
				// Every definition starts as an object; characters swaps it for an ArrayDefinition
				// when its type is array.
				definition = new ObjectSchema();
				((ObjectSchema) definition).setType("object");
			}

			// Example: the path key "/pets/{id}" is appended as "//pets/{id}", which endElement
			// later strips in one step at the last "//".
			if (name.startsWith("/")) {
				jsonPath += "/" + name;
			} else {
				jsonPath += "//" + name;
			}

			// Start a schema reference when entering a definition property,
			// directly or via allOf.
			if (jsonPath.equals("//json//definitions//" + definitionName + "//properties//" + propertyName) ||
					jsonPath.startsWith("//json//definitions//" + definitionName + "//allOf//[") &&
							jsonPath.endsWith("//properties//" + propertyName)) {
				// Placeholder until a type or $ref arrives; characters replaces it with a concrete
				// schema when it sees the type.
				schema = new SchemaRef();
			}
        } else if (name.equals("[") || name.equals("{")) {
		    // An opening bracket whose enclosing container is an array starts an array element,
		    // and its index becomes a segment such as "//[1]", which the allOf checks in
		    // characters match.
		    int level = this.jsonParser.getStackDepth() - 1;
		    if (isArrayAt(level)) {
		        String current = "[" + this.jsonParser.getStackIndex(level - 1) + "]";
		        this.jsonPath += "//" + current;
            }
        }
	}

	@Override
	public void characters(String text) {
		// Values are unquoted here before any comparison or storage.
		text = StringUtil.unquote(text, true);
        // prefix and suffix address the current definition and its allOf entry at index 1, so
        // inline definitions and allOf-composed ones share the handlers below.
        final String prefix = "//json//definitions//"+definitionName;
		final String suffix = "//allOf//[1]";
		if (jsonPath.equals("//json//swagger")) {
			spec.setSwaggerVersion(StringUtil.unquote(text, true));
		} else if (jsonPath.equals("//json//host")) {
			spec.setHost(StringUtil.unquote(text, true));
		} else if (jsonPath.equals("//json//basePath")) {
			spec.setBasePath(StringUtil.unquote(text, true));
		} else if (jsonPath.equals("//json//schemes")) {
			// Each element of the schemes array arrives with this same path and is appended.
			schemes.add(Scheme.fromValue(text));
		} else if (jsonPath.equals("//json//info//version")) {
			info.setVersion(text);
		} else if (jsonPath.equals("//json//info//title")) {
			info.setTitle(text);
		} else if (jsonPath.equals("//json//info//description")) {
			info.setDescription(text);
		} else if (jsonPath.equals("//json//info//termsOfService")) {
			info.setTermsOfService(text);
		} else if (jsonPath.startsWith("//json//tags")) {
			if (jsonPath.indexOf("externalDocs") > 0) {
				if (externalDocs == null) {
					externalDocs = new ExternalDocs();
					tag.setExternalDocs(externalDocs);
				}
				if (lastName.equals("description")) {
					externalDocs.setDescription(text);
				} else if (lastName.equals("url")) {
					externalDocs.setUrl(text);
				}
			} else if (lastName.equals("name")) {
				tag.setName(text);
			} else if (lastName.equals("description")) {
				tag.setDescription(text);
			}
		} else if (jsonPath.equals("//json//paths/" + pathName + "//" + httpMethod + "//tags")) {
			// Each string in the operation's tags array is appended.
			operationTags.add(text);
		} else if (jsonPath.equals("//json//paths/" + pathName + "//" + httpMethod + "//operationId")) {
			operation.setOperationId(text);
		} else if (jsonPath.equals("//json//paths/" + pathName + "//" + httpMethod + "//description")) {
			operation.setDescription(text);
		} else if (jsonPath.equals("//json//paths/" + pathName + "//" + httpMethod + "//responses//" + responseCode + "//description")) {
			response.setDescription(text);
		} else if (jsonPath.equals("//json//paths/" + pathName + "//" + httpMethod + "//responses//" + responseCode + "//schema//$ref")) {
			schemaRef.setRef(text);
		} else if (jsonPath.equals("//json//paths/" + pathName + "//" + httpMethod + "//responses//" + responseCode + "//schema//type")) {
		    // A typed response uses schema and an untyped one keeps schemaRef; endElement chooses
		    // between them by whether responseType is empty.
		    responseType = text;
			if (responseType.equals("boolean")) {
				schema = new BooleanSchema();
			} else if (responseType.equals("array")) {
				schema = new ArraySchema();
			} else if (responseType.equals("integer")) {
				schema = new IntegerSchema();
			} else if (responseType.equals("string")) {
				schema = new StringSchema();
			} else if (responseType.equals("date")){
                schema = new DateSchema();
            } else if (responseType.equals("date-time")) {
			    schema = new DateTimeSchema();
			} else {
				// Other types are treated as strings
				schema = new StringSchema();
			}
			schema.setType(text);
			// A description read before the type was kept on the reference schema.
			schema.setDescription(schemaRef.getDescription());
		} else if (jsonPath.equals("//json//paths/" + pathName + "//" + httpMethod + "//responses//" + responseCode + "//schema//additionalProperties//type")) {
			// additionalProperties overwrites the type and format of the schema made from the
			// response type, so schema must already exist here.
			schema.setType(text);
		} else if (jsonPath.equals("//json//paths/" + pathName + "//" + httpMethod + "//responses//" + responseCode + "//schema//additionalProperties//format")) {
			schema.setFormat(text);
		} else if (jsonPath.startsWith("//json//paths/" + pathName + "//" + httpMethod + "//responses//" + responseCode + "//schema//properties") && jsonPath.endsWith("$ref")) {
			schemaRef.setRef(text);
		}
		else if (jsonPath.equals("//json//paths/" + pathName + "//" + httpMethod + "//responses//" + responseCode + "//schema//description")) {
			(responseType.equals("") ? schemaRef : schema).setDescription(text);
		}
		else if (jsonPath.equals("//json//paths/" + pathName + "//" + httpMethod + "//responses//" + responseCode + "//schema//items//$ref")) {
			// Expects the response type to have been array, so that schema is an ArraySchema.
			SchemaRef r = new SchemaRef();
			r.setRef(text);
			((ArraySchema)schema).setItems(r);
		} else if (jsonPath.startsWith("//json//paths/" + pathName + "//" + httpMethod + "//parameters") && lastName.equals("name")) {
			// The name is always remembered and, if a parameter object already exists, applied at
			// once, so name may come before or after in.
			parameterName = text;
			if (parameter != null) {
				parameter.setName(parameterName);
			}
		} else if (jsonPath.startsWith("//json//paths/" + pathName + "//" + httpMethod + "//parameters")) {
			// in decides the class: path, body and formData map to their own types, and every
			// other location becomes a query parameter.
			if (lastName.equals("in")) {
				if (text.equals("path")) {
					parameter = new PathParameter();
				} else if (text.equals("body")) {
					parameter = new BodyParameter();
				} else if (text.equals("formData")) {
					parameter = new FormParameter();
				} else {
					parameter = new QueryParameter();
				}
				// Clearing parameterName keeps the name from carrying over into the next
				// parameter.
				parameter.setName(parameterName);
				parameterName = "";
			}
			if (parameter instanceof PathParameter) {
				if (lastName.equals("type")) {
					((PathParameter) parameter).setType(text);
				} else if (lastName.equals("required")) {
					parameter.setRequired(StringUtil.toBoolean(text, false));
				} else if (lastName.equals("description")) {
					parameter.setDescription(text);
				}
			} else if (parameter instanceof QueryParameter) {
				if (lastName.equals("type")) {
					((QueryParameter) parameter).setType(text);
				} else if (lastName.equals("required")) {
					parameter.setRequired(StringUtil.toBoolean(text, false));
				} else if (lastName.equals("description")) {
					parameter.setDescription(text);
				}
			} else if (parameter instanceof BodyParameter) {
				// The parameter's own description and required flag, not those of its schema.
				if (lastName.equals("description") && jsonPath.endsWith("]//description")) {
					parameter.setDescription(text);
				} else if (lastName.equals("required") && jsonPath.endsWith("]//required")) {
					parameter.setRequired(StringUtil.toBoolean(text, false));
				} else if (jsonPath.endsWith("schema//required")) {
					// Each entry of the body schema's required array is collected for model.
					requiredNames.add(text);
				} else if (jsonPath.endsWith("schema//type")) {
                    model.setType(text);
                } else if (jsonPath.endsWith("schema//$ref")) {
					model.setRef(text);
				} else if (jsonPath.endsWith("schema//properties//" + propertyName + "//$ref")) {
					// Property schemas wait in propertySchema until the property object closes,
					// when endElement stores them under propertyName.
					propertySchema = new SchemaRef();
					((SchemaRef)propertySchema).setRef(text);
				} else if (jsonPath.endsWith("schema//properties//" + propertyName + "//type")) {
					// An inline property type is stored as a StringSchema whatever the type value
					// is.
					propertySchema = new StringSchema();
					((StringSchema) propertySchema).setType(text);
				}
			}
		} else if (jsonPath.equals(prefix + "//type") || jsonPath.equals(prefix + suffix + "//type")) {
			// Only array changes the definition's class; for other types the object schema from
			// startElement stays.
			if (text.equals("array")) {
				definition = new ArrayDefinition();
				((ArrayDefinition) definition).setType(text);
			}
		} else if (jsonPath.equals(prefix + "//description") || jsonPath.equals(prefix + suffix + "//description")) {
			if (definition instanceof ArrayDefinition) {
				((ArrayDefinition) definition).setDescription(text);
			} else if (definition instanceof ObjectSchema) {
				((ObjectSchema) definition).setDescription(text);
			}
		} else if (jsonPath.equals(prefix + "//required") || jsonPath.equals(prefix + suffix + "//required")) {
			// A definition's required names go into the shared list, which is handed over when the
			// definition closes.
			requiredNames.add(text);
		} else if (jsonPath.equals(prefix + "//$ref") ||
				jsonPath.equals(prefix + "//allOf//[0]//$ref")) {
			// A $ref in the definition itself or in its first allOf entry becomes the definition's
			// own ref.
			definition.setRef(text);
		} else if (jsonPath.equals(prefix + "//properties//" + propertyName + "//$ref") ||
				jsonPath.equals(prefix + suffix + "//properties//" + propertyName + "//$ref")) {
			if (schema instanceof MapSchema) {
				((MapSchema)schema).setRef(text);
			} else if (schema instanceof SchemaRef) {
				((SchemaRef)schema).setRef(text);
			}
		} else if (jsonPath.equals(prefix + "//properties//" + propertyName + "//type") ||
				jsonPath.equals(prefix + suffix + "//properties//" + propertyName + "//type")) {
			// Returning before setType keeps a "null" entry from replacing the schema chosen for
			// the property.
			if (StringUtil.equalsIgnoreCase(text, "null")) { // Skip "null" types.
				return;
			}
			// Each new schema takes the placeholder's format, so a format seen before the type
			// survives; a type outside this list keeps the current schema and only changes its
			// type.
			if (text.equals("string")) {
				schema = new StringSchema(schema.getFormat());
			} else if (text.equals("integer")) {
				schema = new IntegerPropertySchema(schema.getFormat());
			} else if (text.equals("array")) {
				schema = new ArraySchema();
			} else if (text.equals("number")) {
				schema = new NumberSchema(schema.getFormat());
			} else if (text.equals("boolean")) {
				schema = new BooleanSchema();
			} else if (text.equals("float")) {
				schema = new FloatSchema();
			} else if (text.equals("date")) {
				schema = new DateSchema(schema.getFormat());
			} else if (text.equals("datetime")) {
				schema = new DateTimeSchema(schema.getFormat());
			} else if(text.equals("object")) {
				schema = new MapSchema();
			}
			schema.setType(text);

		} else if (jsonPath.equals(prefix + "//properties//" + propertyName + "//description") ||
				jsonPath.equals(prefix + suffix + "//properties//" + propertyName + "//description")) {
			schema.setDescription(text);
		} else if (jsonPath.equals(prefix + "//properties//" + propertyName + "//format") ||
				jsonPath.equals(prefix + suffix + "//properties//" + propertyName + "//format")) {
			schema.setFormat(text);
		} else if (jsonPath.equals(prefix + "//properties//" + propertyName + "//enum") ||
				jsonPath.equals(prefix + suffix + "//properties//" + propertyName + "//enum")) {
			// Values collect across the enum array's elements, and only a string schema receives
			// them.
			if (enumValues == null) {
				enumValues = new Vector<String>();
			}
			enumValues.add(text);
			if (schema instanceof StringSchema) {
				((StringSchema)schema).setEnumValues(enumValues);
			}
		} else if (jsonPath.equals(prefix + "//properties//" + propertyName + "//items//type") ||
				jsonPath.equals(prefix + suffix + "//properties//" + propertyName + "//items//type") ) {
			// For array properties the items type is stored as the array schema's format, while an
			// items reference sets format to object and adds an items reference.
			schema.setFormat(text);
		} else if (jsonPath.equals(prefix + "//properties//" + propertyName + "//items//$ref") ||
				jsonPath.equals(prefix + suffix + "//properties//" + propertyName + "//items//$ref") ) {
			schema.setFormat("object");
			SchemaRef r = new SchemaRef();
			r.setRef(text);
			((ArraySchema)schema).setItems(r);
		} else if (jsonPath.equals(prefix + "//items//$ref") || jsonPath.equals(prefix + suffix + "//items//$ref")) {
			// A definition that is itself an array takes its items reference here, so definition
			// must be an ArrayDefinition.
			SchemaRef r = new SchemaRef();
			r.setRef(text);
			((ArrayDefinition)definition).setItems(r);
		}
	}

	@Override
	public void endElement(String name) {
		// Commit checks run against the path before this element's segment is removed, so each
		// compares with the path of the object being closed.
		if (!name.equals("")) {
			// A closing brace under tags outside an externalDocs object ends one tag entry.
			if (jsonPath.startsWith("//json//tags") &&
					!jsonPath.endsWith("externalDocs") &&
					name.equals("}")) {
				tagList.add(tag);
				tag = new Tag();
				if (externalDocs != null) {
					externalDocs = null;
				}
			} else if (jsonPath.startsWith("//json//paths/" + pathName + "//" + httpMethod + "//parameters") && jsonPath.endsWith("schema//properties//" + propertyName) && name.equals("}")) {
				// Stores the finished body property schema under its name and resets the cursor
				// for the next property.
				properties.put(propertyName, propertySchema);
				propertyName = "";
				propertySchema = new SchemaRef();
			} else if (jsonPath.startsWith("//json//paths/" + pathName + "//" + httpMethod + "//parameters") && jsonPath.endsWith("schema") && name.equals("}")) {
				// Closing a body parameter's schema hands the collected required names and
				// properties to model and starts fresh collections, which definitions later reuse.
				model.setRequired(requiredNames);
				model.setProperties(properties);
				requiredNames = new Vector<String>();
				properties = new Hashtable<String, Schema>();
			} else if (jsonPath.startsWith("//json//paths/" + pathName + "//" + httpMethod + "//parameters//[") && jsonPath.endsWith("]") && name.equals("}")) {
				// Closing a parameter object attaches model to a body parameter and adds the
				// parameter; a PathParameter placeholder then takes its place so a name seen
				// before the next in has a target.
				if (parameter instanceof BodyParameter) {
					((BodyParameter) parameter).setSchema(model);
					model = new ObjectSchema();
				}
				parameters.add(parameter);
				parameter = new PathParameter();
			} else if (jsonPath.equals("//json//paths/" + pathName + "//" + httpMethod + "//responses//" + responseCode) && name.equals("}")) {
				// Uses schema for typed responses and schemaRef otherwise, then resets all
				// response state.
				response.setSchema(responseType.equals("") ? schemaRef : schema);
				responses.put(responseCode, response);
				responseType = "";
				response = new Response();
				schemaRef = new SchemaRef();
				schema = null;
			} else if (jsonPath.equals("//json//paths/" + pathName + "//" + httpMethod) && name.equals("}")) {
				// Methods other than get, post, put, delete and patch are not attached to the path
				// item, though the operation state is still reset.
				operation.setTags(operationTags);
				operation.setResponses(responses);
				operation.setParameters(parameters);
				operation.setMethod(this.httpMethod);

				if (httpMethod.equals("get")) {
					pathItem.setGet(operation);
				} else if (httpMethod.equals("post")) {
					pathItem.setPost(operation);
				} else if (httpMethod.equals("put")) {
					pathItem.setPut(operation);
				} else if (httpMethod.equals("delete")) {
					pathItem.setDelete(operation);
				} else if (httpMethod.equals("patch")) {
					pathItem.setPatch(operation);
				}
				operationTags = new Vector<String>();
				responses = new Hashtable<String, Response>();
				parameters = new Vector<Parameter>();
				operation = new Operation();

			} else if (jsonPath.equals("//json//paths/" + pathName) && name.equals("}")) {
				// Stored under the raw path key, e.g. "/pets".
				pathItems.put(pathName, pathItem);
				pathItem = new PathItem();
			} else if ((jsonPath.equals("//json//definitions//" + definitionName + "//properties//" + propertyName) ||
					jsonPath.startsWith("//json//definitions//" + definitionName + "//allOf//[") &&
							jsonPath.endsWith("//properties//" + propertyName)) &&
					schema != null &&
					name.equals("}")) {
				//If it's not a SchemaRef or it is a SchemaRef with a non null Reference, add to the properties list.
				if (!((schema instanceof SchemaRef) && ((SchemaRef)schema).getRef() == null)) {
					// A property whose schema is still a SchemaRef with no ref, meaning it got
					// neither a type nor a $ref, is left out.
					properties.put(propertyName, schema);
				}
				propertyName = "";
				enumValues = null;
				schema = null;
			} else if (jsonPath.equals("//json//definitions//" + definitionName) && name.equals("}")) {
				// Only object definitions take the collected required names and properties; for
				// array definitions they are discarded by the reset below.
				if (definition instanceof ObjectSchema) {
					((ObjectSchema) definition).setRequired(requiredNames);
					((ObjectSchema) definition).setProperties(properties);
				}
				definitions.put(definitionName, definition);
				requiredNames = new Vector<String>();
				properties = new Hashtable<String, Schema>();
				definition = null;
			}
			// Removes one segment: always for a named element, but for a closing bracket only when
			// it ends an array element, matching the "//[i]" push in startElement.
			if (jsonPath.length() > 0 && jsonPath.lastIndexOf("//") > -1) {
				if (name.equals("]") || name.equals("}")) {
                    if (isArrayAt(this.jsonParser.getStackDepth() - 1)) {
                        jsonPath = jsonPath.substring(0, jsonPath.lastIndexOf("//"));
                    }
				} else {
					jsonPath = jsonPath.substring(0, jsonPath.lastIndexOf("//"));
				}
			}
		}
	}

    private boolean isArrayAt(int level) {
        // Level 0 has no enclosing entry to check.
        if (level < 1) {
            return false;
        }
        // Reads the stack entry just below level, which holds the container of the bracket, and
        // reports whether it is an array.
        String openElement = this.jsonParser.getStackEntry(level - 1);
        return openElement.equals("[");
    }

    /**
     * Error, whitespace and raw JSON text callbacks are ignored.
     */
    @Override
	public void error(int offset, String message) {

	}

	@Override
	public void ignorableWhitespace(String text) {

	}

	@Override
	public void jsonText(String text) {

	}

    /**
     * Remove any spec that was cached.
     */
    public static void clearCache() {
        // The map is static, so this clears specs for every instance and the next load of any URL
        // fetches again.
        cache.clear();
    }
}
