/*
 * Holds one service entry. Type, code, name and label are fixed at construction, and segments,
 * items and status can be set later. The name serves as both the resource key and the string form.
 */
package DorriNo;

import java.util.List;

class ServiceResource extends ResourceBase {
   private String type;
   private String code;
   private String name;
   private String label;
   private List<TravelSegment> segments;
   private List<ParamHolder> items;
   private String status;

   public ServiceResource(String type, String code, String name, String label) {
      this.type = type;
      this.code = code;
      this.name = name;
      this.label = label;
   }

   public String getType() {
      return this.type;
   }

   public String getCode() {
      return this.code;
   }

   public String getName() {
      return this.name;
   }

   public String getLabel() {
      return this.label;
   }

   public List<TravelSegment> getSegments() {
      return this.segments;
   }

   public void setSegments(List<TravelSegment> segments) {
      this.segments = segments;
   }

   public List<ParamHolder> getItems() {
      return this.items;
   }

   public void setItems(List<ParamHolder> items) {
      this.items = items;
   }

   /**
    * The key is the name, not the code, so two resources with the same name share a key.
    */
   @Override
   public String getKey() {
      return this.name;
   }

   @Override
   public String toString() {
      return this.name;
   }

   public String getStatus() {
      return this.status;
   }

   public void setStatus(String status) {
      this.status = status;
   }
}
