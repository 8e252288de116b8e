package DorriNo;

/** A parameter "in": "formData". */
public class FormParameter extends Parameter {
}
